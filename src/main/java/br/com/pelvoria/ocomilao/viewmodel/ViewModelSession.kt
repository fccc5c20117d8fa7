/*
 * Empty class with no members, constructor body or ViewModel base.
 */
package br.com.pelvoria.ocomilao.viewmodel

class ViewModelSession
