/*
 * Holds the photo ImageView of one cover photo row and is stored as that row's view tag.
 */
package com.syrino.android.features.profile.screens;

import android.widget.ImageView;

public final class CoverPhotoTag
{
    public ImageView imageView;
}
