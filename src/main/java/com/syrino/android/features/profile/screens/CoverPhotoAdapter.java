/*
 * Fills a list of cover photo choices from two parallel lists on the dialog: pictureUrls gives the
 * count and each row's URL, and pictureResIds gives the drawable shown. Both lists are indexed by
 * the same position, so they must stay the same length and in the same order. Each row gets a
 * click listener that carries the URL for its position.
 */
package com.syrino.android.features.profile.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;

public final class CoverPhotoAdapter extends BaseAdapter
{
    public final LegacyCoverPhotoDialog dialog;
    public static final int DEFAULT_VALUE = 0;
    public CoverPhotoAdapter(LegacyCoverPhotoDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final int getCount()
    {
        return dialog.pictureUrls.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return (String) dialog.pictureUrls.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;

        LayoutInflater inflater = AppUtil.getInflater();

        CoverPhotoTag tag;
        // A recycled row is reused only if it carries a tag. Otherwise a new row is inflated and
        // its ImageView is kept in a fresh tag, so later binds skip findViewById.
        if(convertView != null && convertView.getTag() != null)
        {
            tag = (CoverPhotoTag) convertView.getTag();
            view = convertView;
        }
        else
        {
            tag = new CoverPhotoTag();
            view = inflater.inflate(R.layout.cover_photo_item, parent, false);
            tag.imageView = (ImageView) view.findViewById(R.id.photo_imageview);
            view.setTag(tag);
        }

        LegacyCoverPhotoDialog adapterDialog = dialog;
        final String pictureUrl = (String) adapterDialog.pictureUrls.get(position);
        // The picture comes from the local resource id, not from the URL; the URL only goes into
        // the click listener.
        tag.imageView.setImageResource((Integer) adapterDialog.pictureResIds.get(position));
        // A new listener is set on every bind, so a recycled row never keeps the URL of the
        // position it showed before.
        tag.imageView.setOnClickListener(new com.google.android.material.snackbar.o_2(this,pictureUrl,14));

        return view;
    }
}
