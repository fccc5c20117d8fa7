package br.com.pelvoria.ocomilao.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor makes GlideApp from this module.
 */
@GlideModule
public final class OComilaoGlideModule extends AppGlideModule {
}
