package com.quanetia.android.customview;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Each method asks HanselCrashReporter for a patch first. When one is returned, it runs in place
 * of the method body, so the body below runs only when no patch is registered.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

	private TextInputLayout cardNumber;

	@Bind(R.id.couponCode)
	TextView couponCodeTextView;

	@Bind(R.id.couponCodeSuccessLyt)
	LinearLayout couponCodeSuccessLyt;

	@Bind(R.id.chkBoxWallet)
	CheckBox chkBoxWallet;

	boolean isCleartripWalletEnabled;

	/**
	 * This flag and couponCodeAppliedAmount are reset together. The watcher reads the flag to
	 * clear the coupon on the next edit.
	 */
	boolean isCouponCodeApplied = false;

	String couponCodeAppliedAmount = "";

	PaymentRequestObject mPaymentRequestObject;

	// Clears an applied coupon once the coupon code text is emptied or edited again
	@HanselInclude
	class CouponCodeTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// When a patch is returned, none of the coupon reset below runs.
			Patch patch3 = HanselCrashReporter.getPatch(CouponCodeTextWatcher.class, "onTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if (patch3 != null) {
				patch3.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch3.getClassForPatch()).setMethod(patch3.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}).toPatchJoinPoint());
			} else {
				try {
					// Any edit made after a coupon was applied voids it, not only emptying the
					// field. With the flag false and non-empty text, nothing changes.
					if (s.length() == 0 || isCouponCodeApplied) {
						couponCodeTextView.setVisibility(View.GONE);
						couponCodeSuccessLyt.setVisibility(View.GONE);
						isCouponCodeApplied = false;
						couponCodeAppliedAmount = "";

						// Wallet handling applies only when the wallet is enabled and the property
						// allows wallet payment. Here the wallet layout is inflated again only if
						// the wallet box is unchecked.
						if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(getActivity())) {

							refreshCleartripUser();
							if(!chkBoxWallet.isChecked())
								setInflateWalletLayout();
						}

						// This runs whether or not the wallet branch ran, so the payment layout is
						// inflated even when the wallet is disabled.
						if(!isPaymentLayoutInflated())
							setInflateWalletLayout();
					}

				} catch (Exception e) {
					// The typed code and the request object are logged for context. The exception
					// is then passed to handleException rather than rethrown, so the watcher stays
					// attached after a failure.
					Crashlytics.log(Log.ERROR, "CouponCodeTextWatcher", " coupon code " + s.toString() + " payment req object" +mPaymentRequestObject);
					CleartripUtils.handleException(e);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This is only a patch hook. With no patch, this callback does nothing.
			Patch patch = HanselCrashReporter.getPatch(CouponCodeTextWatcher.class, "afterTextChanged", Editable.class);
			if (patch != null) {
				patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// This is only a patch hook. With no patch, this callback does nothing.
			Patch patch1 = HanselCrashReporter.getPatch(CouponCodeTextWatcher.class, "beforeTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if (patch1 != null) {
				patch1.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}).toPatchJoinPoint());
			}
		}

	}

	@HanselInclude
	public class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Patch patchObject = HanselCrashReporter.getPatch(CustomWebViewClient.class, "shouldOverrideUrlLoading", WebView.class, String.class);
			if (patchObject != null) {
				return Conversions.booleanValue(patchObject.apply((new PatchJoinPoint.PatchJoinPointBuilder())
						.setClassOfMethod(patchObject.getClassForPatch())
						.setMethod(patchObject.getMethodForPatch())
						.setTarget(this)
						.setArguments(new Object[]{view, url})
						.toPatchJoinPoint()));
			} else {
				// An "http" prefix also matches "https". Such links open in an external
				// ACTION_VIEW activity instead of this view. A null url would throw here.
				if (url.startsWith("http")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
					return true;
				}
				// Every other scheme also returns true, so this WebView never navigates on its own
				// and non-http links are dropped.
				return true;
			}
		}
	}

	/**
	 * Holds the views of one stored-card row. Setters store the value only when no patch is
	 * present.
	 */
	@HanselInclude
	public static class CardViewHolder
	{
		private RelativeLayout lytCards;
		private RadioButton btnCardCheck;
		private TextView cardNumber;
		private TextInputLayout editCVV;
		private RelativeLayout storedCvvLayout;
		private ImageView imgStoredCard;

		public RelativeLayout getStoredCvvLayout() {
			// No-argument methods pass null as the parameter-type list to getPatch.
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getStoredCvvLayout", null);
			if(patch != null) {
				// The patch result is cast straight to the field type, so a patch returning
				// another type throws ClassCastException.
				return (RelativeLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return storedCvvLayout;
		}

		public void setStoredCvvLayout(RelativeLayout storedCvvLayout) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setStoredCvvLayout", RelativeLayout.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{storedCvvLayout}).toPatchJoinPoint());
			} else {
				this.storedCvvLayout = storedCvvLayout;
			}
		}

		public TextInputLayout getEditCVV() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getEditCVV", null);
			if(patch != null) {
				return (TextInputLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return editCVV;
		}

		public void setEditCVV(TextInputLayout editCVV) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setEditCVV", TextInputLayout.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{editCVV}).toPatchJoinPoint());
			} else {
				this.editCVV = editCVV;
			}
		}

		public TextView getCardNumber() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getCardNumber", null);
			if(patch != null) {
				return (TextView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return cardNumber;
		}

		public void setCardNumber(TextView cardNumber) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setCardNumber", TextView.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cardNumber}).toPatchJoinPoint());
			} else {
				this.cardNumber = cardNumber;
			}
		}

		public RadioButton getBtnCardCheck() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getBtnCardCheck", null);
			if(patch != null) {
				return (RadioButton) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return btnCardCheck;
		}

		public void setBtnCardCheck(RadioButton btnCardCheck) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setBtnCardCheck", RadioButton.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{btnCardCheck}).toPatchJoinPoint());
			} else {
				this.btnCardCheck = btnCardCheck;
			}
		}

		public RelativeLayout getLytCards() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getLytCards", null);
			if(patch != null) {
				return (RelativeLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return lytCards;
		}

		public void setLytCards(RelativeLayout lytCards) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setLytCards", RelativeLayout.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lytCards}).toPatchJoinPoint());
			} else {
				this.lytCards = lytCards;
			}
		}

		public ImageView getImgStoredCard() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getImgStoredCard", null);
			if(patch != null) {
				return (ImageView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return imgStoredCard;
		}

		public void setImgStoredCard(ImageView imgStoredCard) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setImgStoredCard", ImageView.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{imgStoredCard}).toPatchJoinPoint());
			} else {
				this.imgStoredCard = imgStoredCard;
			}
		}
	}

	public interface PaymentCallback
	{public void setInPreferenceMangaer(String key, String value, boolean isSet,String number, boolean clear);
		public void makePayment(PaymentObject paymentObject);
	}

	public interface SignInClicked
	{
		public void onSignInClicked();
	}
}
