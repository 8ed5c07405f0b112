/*
 * Mirrors the app's generated R class under its own nested holders, so the payment screens can
 * refer to layouts, view ids, drawables, a color and a string as AppResources.layout.x and so on
 * without naming the app's package. Each constant copies the value of the field with the same name
 * in the matching R holder. The names must match exactly, so a missing or renamed resource fails
 * the build instead of failing at run time.
 */
package unnamed;

/**
 * The payment SDK's resource names, resolved to the app's generated resources.
 */
public final class AppResources {

	/**
	 * Private so the holder is never instantiated; only its static nested classes are used.
	 */
	private AppResources() {
	}

	/**
	 * Lowercase nested class names mirror R's own holder names, so code written against R.layout
	 * needs only its prefix changed.
	 */
	public static final class layout {
		/**
		 * Each value is taken from R, so it always equals the number the current build assigned to
		 * the resource.
		 */
		public static final int activity_blank_view = com.quanetia.android.R.layout.activity_blank_view;
		public static final int activity_card_or_netbanking = com.quanetia.android.R.layout.activity_card_or_netbanking;
		public static final int activity_debit_cards = com.quanetia.android.R.layout.activity_debit_cards;
		public static final int activity_get_userdetails = com.quanetia.android.R.layout.activity_get_userdetails;
		public static final int activity_login_case_3 = com.quanetia.android.R.layout.activity_login_case_3;
		public static final int activity_login_case_4 = com.quanetia.android.R.layout.activity_login_case_4;
		public static final int activity_netbanking = com.quanetia.android.R.layout.activity_netbanking;
		public static final int activity_otplogin = com.quanetia.android.R.layout.activity_otplogin;
		public static final int activity_payment_options_selector = com.quanetia.android.R.layout.activity_payment_options_selector;
		public static final int activity_pg_payment_confirmation = com.quanetia.android.R.layout.activity_pg_payment_confirmation;
		public static final int activity_wallet_debit_confirmation = com.quanetia.android.R.layout.activity_wallet_debit_confirmation;
		/**
		 * Last layout entry; any layout not listed here can be reached only through R directly.
		 */
		public static final int payment_page = com.quanetia.android.R.layout.payment_page;
	}

	/**
	 * View ids, sorted with uppercase names first as in ASCII order; keeping that order makes a
	 * missing entry easy to spot.
	 */
	public static final class id {
		/**
		 * Field names keep the resource's exact spelling and case, including capitals, since they
		 * must equal the R field names.
		 */
		public static final int LoginButton = com.quanetia.android.R.id.LoginButton;
		public static final int UsrMsg = com.quanetia.android.R.id.UsrMsg;
		public static final int addAmountMsg = com.quanetia.android.R.id.addAmountMsg;
		public static final int btnGetDetailsOk = com.quanetia.android.R.id.btnGetDetailsOk;
		public static final int btn_case3_continue = com.quanetia.android.R.id.btn_case3_continue;
		public static final int btn_case3_login = com.quanetia.android.R.id.btn_case3_login;
		public static final int btn_case3_no = com.quanetia.android.R.id.btn_case3_no;
		public static final int btn_case3_sendOTP = com.quanetia.android.R.id.btn_case3_sendOTP;
		public static final int btn_case3_yes = com.quanetia.android.R.id.btn_case3_yes;
		public static final int btn_case4_continue = com.quanetia.android.R.id.btn_case4_continue;
		public static final int button_credit = com.quanetia.android.R.id.button_credit;
		public static final int button_saved = com.quanetia.android.R.id.button_saved;
		public static final int confPay = com.quanetia.android.R.id.confPay;
		public static final int drawer_layout = com.quanetia.android.R.id.drawer_layout;
		public static final int editEmail = com.quanetia.android.R.id.editEmail;
		public static final int editPhone = com.quanetia.android.R.id.editPhone;
		public static final int edit_case3_email = com.quanetia.android.R.id.edit_case3_email;
		public static final int edit_case3_email2 = com.quanetia.android.R.id.edit_case3_email2;
		public static final int edit_case3_otp = com.quanetia.android.R.id.edit_case3_otp;
		public static final int edit_case3_ph = com.quanetia.android.R.id.edit_case3_ph;
		public static final int edit_case3_type_email = com.quanetia.android.R.id.edit_case3_type_email;
		public static final int imageViewAddCard = com.quanetia.android.R.id.imageViewAddCard;
		public static final int layout_card_or_nb_main = com.quanetia.android.R.id.layout_card_or_nb_main;
		public static final int list_debitcards = com.quanetia.android.R.id.list_debitcards;
		public static final int list_netbanking = com.quanetia.android.R.id.list_netbanking;
		public static final int new_po_container = com.quanetia.android.R.id.new_po_container;
		public static final int orderValueAmount = com.quanetia.android.R.id.orderValueAmount;
		/**
		 * A bare name like this one resolves only if the app defines a view id with exactly that
		 * name.
		 */
		public static final int otp = com.quanetia.android.R.id.otp;
		public static final int otpMsg = com.quanetia.android.R.id.otpMsg;
		public static final int payToMerchant = com.quanetia.android.R.id.payToMerchant;
		public static final int payment_frame = com.quanetia.android.R.id.payment_frame;
		public static final int payment_selector_spinner = com.quanetia.android.R.id.payment_selector_spinner;
		public static final int rb_case4_1 = com.quanetia.android.R.id.rb_case4_1;
		public static final int rb_case4_2 = com.quanetia.android.R.id.rb_case4_2;
		public static final int rlayout_case4_1 = com.quanetia.android.R.id.rlayout_case4_1;
		public static final int rlayout_case4_2 = com.quanetia.android.R.id.rlayout_case4_2;
		public static final int txtDebitToMerchant = com.quanetia.android.R.id.txtDebitToMerchant;
		public static final int txt_case3_otp_msg = com.quanetia.android.R.id.txt_case3_otp_msg;
		public static final int txt_case4_email_1 = com.quanetia.android.R.id.txt_case4_email_1;
		public static final int txt_case4_email_2 = com.quanetia.android.R.id.txt_case4_email_2;
		public static final int txt_case4_ph_1 = com.quanetia.android.R.id.txt_case4_ph_1;
		public static final int txt_case4_ph_2 = com.quanetia.android.R.id.txt_case4_ph_2;
		public static final int vf_case3_container = com.quanetia.android.R.id.vf_case3_container;
		public static final int walletBalAmt = com.quanetia.android.R.id.walletBalAmt;
		public static final int walletPayAmt = com.quanetia.android.R.id.walletPayAmt;
		public static final int walletTopupSuccess = com.quanetia.android.R.id.walletTopupSuccess;
		/**
		 * Adding a view id means adding a field here with the same name as the resource in the
		 * app's layouts.
		 */
		public static final int walletUsr = com.quanetia.android.R.id.walletUsr;
	}

	/**
	 * Drawable ids copied from R.drawable; a drawable renamed in the app must be renamed here too,
	 * or the build stops at that field.
	 */
	public static final class drawable {
		public static final int btn_src_credit_debit = com.quanetia.android.R.drawable.btn_src_credit_debit;
		public static final int btn_src_netbanking = com.quanetia.android.R.drawable.btn_src_netbanking;
		public static final int btn_src_wallet = com.quanetia.android.R.drawable.btn_src_wallet;
		public static final int drawer_shadow = com.quanetia.android.R.drawable.drawer_shadow;
		public static final int sel_btn = com.quanetia.android.R.drawable.sel_btn;
		public static final int sel_btn_bottom = com.quanetia.android.R.drawable.sel_btn_bottom;
		public static final int sel_btn_top = com.quanetia.android.R.drawable.sel_btn_top;
	}

	/**
	 * Holds a single color entry; a new color needs its own field here before code can refer to it
	 * through this class.
	 */
	public static final class color {
		public static final int s_btn_txt = com.quanetia.android.R.color.s_btn_txt;
	}

	/**
	 * Holds a single string entry; other strings of the app are not reachable through this class.
	 */
	public static final class string {
		public static final int otp_login_msg = com.quanetia.android.R.string.otp_login_msg;
	}
}
