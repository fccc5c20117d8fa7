/*
 * Empty class with no members; Injection returns new instances of it.
 */
package br.com.pelvoria.ocomilao.viewmodel

class ViewModelFactory
