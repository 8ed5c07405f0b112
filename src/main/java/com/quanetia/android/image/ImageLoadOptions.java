/*
 * Immutable set of options for loading one image into an ImageView, built through the nested
 * Builder. The Builder collects URLs, resolution, location, placeholders, scale type and
 * transformation, reports missing or invalid values through CTDevHelper.warnDev, and build copies
 * its fields into a new instance. The load methods pass the instance to ImageLoadOptionsHelper,
 * which resolves the URL and configures the image library; newBuilder copies an instance back into
 * a Builder so a variant can be made without touching the original.
 */
package com.quanetia.android.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanetia.android.core.CTDevHelper;

/**
 * This object is meant to have some public API's to load images with caching etc on apps with the minimum effort.
 */
public class ImageLoadOptions {


	@NonNull
	final String cityName;
	@NonNull
	final String countryCode;
	@NonNull
	final StandardResolution standardResolution;
	final String callerClassName;
	@NonNull
	final Context context;
	@NonNull
	final ImageView imageView;
	@NonNull
	final String rawUrl;
	/** Use raw url with type for such images. */
	@Nullable
	@Deprecated
	final String nonCloudinaryRawUrl;
	@Nullable
	final String fallBackUrl;
	/**
	 * When true the helper substitutes "tn" for {type} in the URLs, otherwise "w".
	 */
	final boolean tinyImage;
	/**
	 * When false the helper adds no base url, so rawUrl must already be complete.
	 */
	final boolean addCommonBaseUrl;

	/** use -1 if you want not to have any default */
	final int placeHolder, errorPlaceHolder, scaleType;

	/**
	 * The helper matches scaleType against these four values and warns on any other;
	 * PLACE_HOLDER_EMPTY is the Builder's default for both placeholders.
	 */
	static final int PLACE_HOLDER_EMPTY = -1, SCALE_TYPE_DONT_TRANSFORM = 1, SCALE_TYPE_CENTER_CROP = 2, SCALE_TYPE_CENTER_INSIDE = 3, SCALE_TYPE_FIT_CENTER = 4;

	@Nullable
	final View overlay, progressBar;

	/**
	 * Holds an enum constant whose dimensions are shared by every options object that uses it.
	 */
	@Nullable
	final ImageTransformation imageTransformation;

	/**
	 * Package-private, so code outside the package gets an instance only through Builder.build.
	 */
	ImageLoadOptions(@NonNull final Builder builder) {
		this.callerClassName = builder.callerClassName;
		this.context = builder.context;
		this.imageView = builder.imageView;
		this.rawUrl = builder.rawUrl;
		this.nonCloudinaryRawUrl = builder.nonCloudinaryRawUrl;
		this.fallBackUrl = builder.fallBackUrl;
		this.standardResolution = builder.standardResolution;
		this.cityName = builder.cityName;
		this.countryCode = builder.countryCode;
		this.tinyImage = builder.tinyImage;
		this.addCommonBaseUrl = builder.addCommonBaseUrl;
		this.placeHolder = builder.placeHolder;
		this.errorPlaceHolder = builder.errorPlaceHolder;
		this.scaleType = builder.scaleType;


		this.overlay = builder.overlay;
		this.progressBar = builder.progressBar;



		this.imageTransformation = builder.imageTransformation;

	}

	/**
	 * The new Builder starts with this instance's values; the Context, views and transformation
	 * are the same objects, not copies.
	 */
	public Builder newBuilder(){
		return new Builder(this);
	}

	/**
	 * Loads the image through the legacy url path.
	 **/
	public void loadImage() {
		// Without an ImageView nothing is loaded and nothing is reported.
		if (this.imageView != null) {
			ImageLoadOptionsHelper.loadImage(this);
		}
	}

	/**
	 * Loads the image through the legacy thumbnail path.
	 **/
	public void loadImageWithThumbnail() {
		if (this.imageView != null) {
			ImageLoadOptionsHelper.loadImageWithThumbnail(this);
		}
	}


	public void loadImageWithThumbnailFromOptions(final ImageLoadOptions thumbnailImageLoadOptions){
		if(this.imageView!=null){
			ImageLoadOptionsHelper.loadImageWithThumbnailFromOptions(this, thumbnailImageLoadOptions);
		}
	}

	public static final class Builder {

		@NonNull
		final String callerClassName;
		@NonNull
		String cityName;
		@NonNull
		String countryCode;
		@NonNull
		StandardResolution standardResolution;
		@NonNull
		Context context;
		@NonNull
		ImageView imageView;
		@NonNull
		String rawUrl;
		/** Use raw url with type for such images. */
		@Nullable
		@Deprecated
		String nonCloudinaryRawUrl;
		@Nullable
		String fallBackUrl;
		/**
		 * Defaults: full-size images, base url added, no placeholders, centre crop.
		 */
		boolean tinyImage = false;
		boolean addCommonBaseUrl = true;
		/** use -1 if you want not to have any default */
		int placeHolder = ImageLoadOptions.PLACE_HOLDER_EMPTY, errorPlaceHolder = ImageLoadOptions.PLACE_HOLDER_EMPTY, scaleType = ImageLoadOptions.SCALE_TYPE_CENTER_CROP;

		@Nullable
		View overlay, progressBar;
		@Nullable ImageTransformation imageTransformation;


		public Builder(final ImageLoadOptions imageLoadOptions){
			this.callerClassName = imageLoadOptions.callerClassName;
			this.context = imageLoadOptions.context;
			this.imageView = imageLoadOptions.imageView;
			this.rawUrl = imageLoadOptions.rawUrl;
			this.nonCloudinaryRawUrl = imageLoadOptions.nonCloudinaryRawUrl;
			this.fallBackUrl = imageLoadOptions.fallBackUrl;
			this.standardResolution = imageLoadOptions.standardResolution;
			this.cityName = imageLoadOptions.cityName;
			this.countryCode = imageLoadOptions.countryCode;
			this.tinyImage = imageLoadOptions.tinyImage;
			this.addCommonBaseUrl = imageLoadOptions.addCommonBaseUrl;
			this.placeHolder = imageLoadOptions.placeHolder;
			this.errorPlaceHolder = imageLoadOptions.errorPlaceHolder;
			this.scaleType = imageLoadOptions.scaleType;

			this.overlay = imageLoadOptions.overlay;
			this.progressBar = imageLoadOptions.progressBar;

			this.imageTransformation = imageLoadOptions.imageTransformation;

		}

		/**
		 * Only the simple class name of the caller is stored.
		 */
		public Builder(@NonNull Class accessingClass) {
			this.callerClassName = accessingClass.getSimpleName();
		}

		public Builder setContext(final Context context) {
			// If warnDev returns, a null context is still stored.
			if (context == null) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "context == null");
			}
			this.context = context;
			return this;
		}
		public Builder setImageView(final ImageView imageView) {
			if (imageView == null) {
				// Warnings pass the builder's context as set so far, so calling setContext first
				// gives them one.
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "imageView == null");
			}
			this.imageView = imageView;
			return this;
		}


		/**
		 * url from nearly any source. if local image please set setFallBackUrl
		 **/
		public Builder setRawUrl(String rawUrl) {
			this.rawUrl = rawUrl;
			return this;
		}

		@Deprecated
		public Builder setNonCloudinaryRawUrl(String nonCloudinaryRawUrl) {
			this.nonCloudinaryRawUrl = nonCloudinaryRawUrl;
			return this;
		}

		public Builder setFallBackUrl(String fallBackUrl) {
			this.fallBackUrl = fallBackUrl;
			return this;
		}

		public Builder setStandardResolution(final StandardResolution standardResolution) {
			// Unlike setContext, a null value keeps the previous resolution instead of replacing
			// it.
			if (standardResolution == null) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "standardResolution == null");
			}else{
				this.standardResolution = standardResolution;
			}

			return this;
		}
		/**
		 * Sets the city and country of the image asset.
		 **/
		public Builder setAssetLocation(final AssetLocation assetLocation) {
			// A null location keeps the previous city and country.
			if (assetLocation == null) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "AssetLocation == null");
			}else{
				this.cityName = assetLocation.cityName;
				this.countryCode = assetLocation.countryCode;
			}

			return this;
		}

		public Builder setTinyImage(boolean tinyImage) {
			this.tinyImage = tinyImage;
			return this;
		}

		/**
		 * This is not the same as overlay... this is not transparent
		 **/
		public Builder setPlaceHolder(int placeHolder) {
			// Negative ids warn but are still stored; since PLACE_HOLDER_EMPTY is -1, leave the
			// placeholder unset rather than passing it here.
			if (placeHolder < 0) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "placeHolder is not valid");
			}
			this.placeHolder = placeHolder;
			return this;
		}

		/**
		 * This is not the same as overlay... this is not transparent
		 **/
		public Builder setErrorPlaceHolder(int errorPlaceHolder) {
			if (errorPlaceHolder < 0) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "errorPlaceHolder is not valid");
			}
			this.errorPlaceHolder = errorPlaceHolder;
			return this;
		}

		/**
		 * Each scale method overwrites the previous choice, so the last call wins.
		 */
		public Builder scaleTypeDontTransform() {
			this.scaleType = ImageLoadOptions.SCALE_TYPE_DONT_TRANSFORM;
			return this;
		}

		public Builder scaleTypeCenterCrop() {
			this.scaleType = ImageLoadOptions.SCALE_TYPE_CENTER_CROP;
			return this;
		}

		public Builder scaleTypeCenterInside() {
			this.scaleType = ImageLoadOptions.SCALE_TYPE_CENTER_INSIDE;
			return this;
		}

		public Builder scaleTypeFitCenter() {
			this.scaleType = ImageLoadOptions.SCALE_TYPE_FIT_CENTER;
			return this;
		}

		/**
		 * The helper then uses an empty prefix instead of getImageBaseUrl.
		 */
		public Builder dontAddCommonBaseUrl() {
			this.addCommonBaseUrl = false;
			return this;
		}

		public Builder setOverlay(View overlay) {
			this.overlay = overlay;
			return this;
		}


		/**Show only 1 image progress indicator at a time i.e. progressBar or overlay*/
		public Builder setProgressBar(View progressBar) {
			this.progressBar = progressBar;
			return this;
		}

		public Builder transformImageCircleCrop(int destWidth, int destHeight) {
			// Sets the dimensions on the single TRANSFORM_CIRCLE_CROP constant, so a later call
			// from any builder changes them for every options object holding it.
			this.imageTransformation = ImageTransformation.TRANSFORM_CIRCLE_CROP.setDestDimens(destWidth, destHeight);
			return this;
		}

		public ImageLoadOptions build() {
			//validations are put here
			if (this.context == null) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "context == null");
			}

			if (imageView == null) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "imageView == null");
			}

			if (standardResolution == null) {
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "standardResolution == null");
			}

			if (TextUtils.isEmpty(rawUrl)) {
				this.rawUrl = "";
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.BRUTAL, "rawUrl is empty");
			}

			// A missing city is reported at POSSIBLE_BUG_ALERT level rather than BRUTAL.
			if(TextUtils.isEmpty(cityName)){
				CTDevHelper.warnDev(context, CTDevHelper.DevWarningLevel.POSSIBLE_BUG_ALERT, rawUrl == null ? "empty city name" : "city name is empty for url " + rawUrl);
			}


			return new ImageLoadOptions(this);
		}

	}


	/**
	 * Carries a city and country pair that setAssetLocation copies into the Builder.
	 */
	public final static class AssetLocation{
		String cityName, countryCode;

		public AssetLocation(String cityName, String countryCode) {
			super();
			this.cityName = cityName;
			this.countryCode = countryCode;
		}
	}

}
