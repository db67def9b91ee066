package cn.belrafen.cinema.utils.thumbnail;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor makes GlideApp, the app's Glide entry,
 * from it in this package.
 */
@GlideModule
public class PumpkinGlideModule extends AppGlideModule {
}
