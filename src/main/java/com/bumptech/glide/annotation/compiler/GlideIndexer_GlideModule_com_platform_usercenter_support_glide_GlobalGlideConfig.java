/*
 * Declares an empty public class with no fields or methods.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_platform_usercenter_support_glide_GlobalGlideConfig {}
