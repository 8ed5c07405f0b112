/*
 * Shares content handed over by the web view as an Android send intent, and the share starts as
 * soon as a ShareUtils is constructed. When the details carry an image address, Glide loads it as
 * a bitmap, which is written to a PNG in the app's external pictures folder and exposed through a
 * FileProvider URI. If there is no image or the load fails, the share goes out as text only.
 * onShare joins the text lines and the link into one message, then either targets WhatsApp
 * directly or opens a general chooser that hides the packages listed in remote config.
 */
package com.quanetia.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanetia.android.R;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    Context context;
    CleartripHomePwa.WebAppInterface.ShareDetails response;

    /**
     * The constructor performs the share itself. With an image it returns before any intent is
     * sent, because Glide calls back later, and each of the two callbacks ends in one onShare
     * call.
     */
    public ShareUtils(Context context, CleartripHomePwa.WebAppInterface.ShareDetails response) {
        this.context = context;
        this.response = response;
        if (response.getImage() != null && !response.getImage().isEmpty()) {
            Glide.with(context)
                    .asBitmap()
                    .load(response.getImage())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A null bitmap or a failed write gives a null URI, which onShare
                            // treats the same as having no image.
                            Uri uri = getUriImageFromBitmap(resource, context);

                            onShare(uri);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            onShare(null);
                        }
                    });
        } else {
            onShare(null);
        }
    }

    private void onShare(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
        }

        StringBuilder text = new StringBuilder();

        for (String share: response.getText()){
            // Each line is followed by CR LF and a blank line, so the lines "Hi" and "Trip" give
            // "Hi\r\n\nTrip\r\n\n" before any link text.
            text.append(share).append("\r\n\n");
        }

        if (response.getLink() != null && !response.getLink().isEmpty()) {
            Uri link = Uri.parse(response.getLink());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, link.toString());

            if (response.getLinkText() != null && !response.getLinkText().isEmpty()) {
                // The link is added to the message only together with link text, as the link text,
                // a space, then the link. Without link text the link travels only as the subject.
                text.append(response.getLinkText()).append(" ").append(link);
            }
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        shareIntent.putExtra(Intent.EXTRA_TITLE, text.toString());
        // Lets the receiving app read the FileProvider image URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        List <ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);

        List<ComponentName> supportedApps = new ArrayList<>();

        List<String> excludedList = FirebaseRemoteConfigUtil.instance().getExcludedAppsForShare();

        // Resolved activities whose package is in the remote-config list are collected here.
        // Despite the variable name, these are the components hidden from the chooser below.
        if (excludedList.size() > 0) {
            for (ResolveInfo info : resolveInfos) {
                String packageName = info.activityInfo.packageName;
                if (excludedList.contains(packageName))
                    supportedApps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));

            }
        }

        // WhatsApp is targeted only when the request type asks for it and the package is
        // installed; this path does not apply the exclusion list.
        if (response.getType().equalsIgnoreCase("whatsapp") && isWhatsAppInstalled()) {
            shareIntent.setPackage("com.whatsapp");
            context.startActivity(Intent.createChooser(shareIntent, "Share with"));
        } else {
            shareIntent = Intent.createChooser(shareIntent,"Share via");

            // Hide the apps listed in remote config from the chooser
            if (supportedApps.size() > 0) {
                shareIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, supportedApps.toArray(new Parcelable[] {}));
            }

            context.startActivity(shareIntent);
        }
    }

    private Uri getUriImageFromBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null)
            return null;

        Uri uri = null;

        try {
            // Make sure to place a file path in your xml file for sharing.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".png");

            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();

            // The authority string must match a FileProvider configured for this folder, otherwise
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getString(R.string.hotline_file_provider_authority), file);

        } catch (IOException e) {
        }

        return uri;
    }

    /**
     * Asks the package manager for the WhatsApp package; a NameNotFoundException means it is not
     * installed.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
