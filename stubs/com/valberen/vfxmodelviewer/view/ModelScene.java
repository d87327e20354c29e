package com.valberen.vfxmodelviewer.view;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for the 3D model viewer library's scene (a renderer, not rebuilt here): it takes the
 * scene settings and hands out an empty TextureView of the asked opacity; nothing is drawn.
 */
public class ModelScene {
    public enum AAType { NONE, MSAA }

    private boolean opaque = true;

    ModelScene(String name) {
    }

    public void loadSceneFromFile(String path) {
    }

    public void setAAType(AAType type) {
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void enableSkyTransparent(boolean transparent) {
    }

    public TextureView getCreatTextureView(Context context) {
        TextureView view = new TextureView(context);
        view.setOpaque(opaque);
        return view;
    }
}
