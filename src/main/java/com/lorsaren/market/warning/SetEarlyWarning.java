/*
 * Fragment with the form for a new warning on the session's current quote. It has four
 * checkbox-and-input pairs: price upper bound, price lower bound, holding upper bound and volume
 * upper bound. fillQuoteInfo fills the header with name, price change, holding and volume, and on
 * the first quote with a nonzero last price it pre-checks both price bounds with that price. The
 * static helpers read the form's fields directly. checkInput toasts and returns false on the first
 * failed rule, and buildWarningRequest turns the checked conditions into a bit mask plus values
 * for AppSession.createWarningRequest.
 */
package com.lorsaren.market.warning;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.AndroidUtils;
import app.crypto.ArrayUtil;
import com.brivelio.render.AppSession;
import com.brivelio.render.data.ClientInfo;
import com.quarinex.data.DataCache;
import com.quarinex.data.FuturesQuote;
import com.quarinex.data.MarketInfo;
import com.brivelio.render.data.WarningRequest;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

public class SetEarlyWarning extends BaseFragment {

    CheckBox priceUpperCheck;
    CheckBox priceLowerCheck;
    CheckBox holdUpperCheck;
    CheckBox volumeUpperCheck;

    EditText priceUpperInput;
    EditText priceLowerInput;
    EditText holdUpperInput;
    EditText volumeUpperInput;

    View rootView;
    private Button submitButton;
    private LinearLayout settingLayout;
    /**
     * Limits prefilling of the price bounds to a single time, so later quote updates do not
     * overwrite what the user typed.
     */
    private boolean firstLoad = true;
    AppSession dataManager = AppSession.getInstance();

    @Override
    public final int getCategoryId() {
        return 481;
    }

    /**
     * Codes 89 and 1280 both redraw from the session's current quote; other codes are ignored.
     */
    @Override
    public final void onEvent(int code, Object message) {
        switch (code) {
            case 89:
            case 1280:
                FuturesQuote quote = dataManager.getCurrentQuote();
                fillQuoteInfo(quote);
                break;

        }
    }

    /**
     * Returns early, leaving the previous display in place, when there is no quote or no
     * MarketInfo cache entry for its market.
     */
    private void fillQuoteInfo(FuturesQuote quote) {
        if (quote == null) {
            return;
        }
        float lastPrice = quote.getLastPrice();
        long volTotal = quote.getTotalVolume();

        short precision = 0;
        MarketInfo market = DataCache.getInstance().getEntry(quote.getDetail().commodity.market);
        if (market == null) {
            return;
        }

        precision = market.precision;

        float prevPrice = 0;
        String volume;

        // Markets for which isFlagType returns 1 prefer the previous settlement price and show the
        // raw volume. Other markets prefer the previous close and format the volume with the
        // market precision. In both cases a zero preferred price falls back to the other one.
        if (AndroidUtils.isFlagType(market.marketType) == 1) {
            prevPrice = quote.getPrevSettle();
            if (prevPrice == 0) {
                prevPrice = quote.getPrevClose();
            }
            volume = String.valueOf(volTotal);
        } else {
            prevPrice = quote.getPrevClose();
            if (prevPrice == 0) {
                prevPrice = quote.getPrevSettle();
            }
            volume = ArrayUtil.formatNumber(volTotal, 0, true, precision);
        }

        TextView name = (TextView) this.rootView.findViewById(R.id.warnSetupTitle);
        TextView price = (TextView) this.rootView.findViewById(R.id.warnSetupPrice);
        TextView hold = (TextView) this.rootView.findViewById(R.id.warnSetupHold);
        TextView deal = (TextView) this.rootView.findViewById(R.id.warnSetupDeal);

        name.setText(ArrayUtil.toDisplayName(quote.getDetail().name));
        // The first character of formatChange's result picks the color and is stripped before
        // display: ' ' is black, '+' red, '-' green, and anything else near-white. A result like
        // "+3520" shows as "3520" in red.
        String priceText = ArrayUtil.formatChange(lastPrice, prevPrice, quote.getDetail().precision);
        if (priceText.length() != 0) {
            switch (priceText.charAt(0)) {
                case ' ':
                    price.setTextColor(0xFF000000);
                    break;
                case '+':
                    price.setTextColor(0xFFBD0000);
                    break;
                case '-':
                    price.setTextColor(0xFF009E2F);
                    break;
                default:
                    price.setTextColor(0xFFFFFFF9);
                    break;
            }
            priceText = priceText.substring(1);
        } else {
            // An empty result clears the price text.
            priceText = null;
        }
        price.setText(priceText);
        hold.setText(String.valueOf(quote.getHoldingTotal()));
        deal.setText(volume);

        // Prefilling uses the stripped price text and places the cursor at its end in both inputs.
        if ((lastPrice != .0f) && (this.firstLoad)) {
            priceUpperCheck.setChecked(true);
            priceLowerCheck.setChecked(true);
            priceUpperInput.setText(priceText);
            priceLowerInput.setText(priceText);
            priceUpperInput.setSelection(priceText.length());
            priceLowerInput.setSelection(priceText.length());
            this.firstLoad = false;
        }
    }

    /**
     * Exceptions, such as a detached fragment or no focused view, are swallowed.
     */
    static void hideKeyboard(SetEarlyWarning warning) {
        try {
            Activity activity = warning.getActivity();
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. A product must be shown (title
     * neither "-" nor empty), and at least one condition must be checked. Each checked field must
     * be non-empty and valid, and finally both price bounds, if checked, must satisfy lower <
     * upper. Invalid price text also clears that input, while invalid volume or holding text is
     * left for the user to edit.
     */
    static boolean checkInput(SetEarlyWarning warning) {
        String priceUpper = warning.priceUpperInput.getText().toString();
        String priceLower = warning.priceLowerInput.getText().toString();
        String volumeUpper = warning.volumeUpperInput.getText().toString();
        String holdUpper = warning.holdUpperInput.getText().toString();
        TextView name = (TextView) warning.rootView.findViewById(R.id.warnSetupTitle);

        if (name.getText().toString().equals("-") || name.getText().toString().equals("")) {
            ActivityProxy.showToast("当前没有预警商品，请重新选择商品再添加");
            return false;
        }
        if (!warning.holdUpperCheck.isChecked() && !warning.priceLowerCheck.isChecked()
                && !warning.priceUpperCheck.isChecked() && !warning.volumeUpperCheck.isChecked()) {
            ActivityProxy.showToast("请设置预警条件！");
            return false;
        }
        if (warning.priceUpperCheck.isChecked()) {
            if (priceUpper.equals("")) {
                ActivityProxy.showToast("请设置预警条件！");
                return false;
            }
            // A lone "." is rejected explicitly before the ArrayUtil checks; the second
            // isValidNumber argument is true for prices and false for volume and holding.
            if (priceUpper.equals(".") || !ArrayUtil.isNumeric(priceUpper) || !ArrayUtil.isValidNumber(priceUpper, true)) {
                ActivityProxy.showToast("请输入正确的数值！");
                warning.priceUpperInput.setText("");
                return false;
            }
        }
        if (warning.priceLowerCheck.isChecked()) {
            if (priceLower.equals("")) {
                ActivityProxy.showToast("请设置预警条件！");
                return false;
            }
            if (priceLower.equals(".") || !ArrayUtil.isNumeric(priceLower) || !ArrayUtil.isValidNumber(priceLower, true)) {
                ActivityProxy.showToast("请输入正确的数值！");
                warning.priceLowerInput.setText("");
                return false;
            }
        }
        if (warning.volumeUpperCheck.isChecked()) {
            if (volumeUpper.equals("")) {
                ActivityProxy.showToast("请设置预警条件！");
                return false;
            }
            // Zero is rejected as an upper bound for volume and holding, so "0" fails even if
            // isValidNumber accepts it.
            if (!ArrayUtil.isValidNumber(volumeUpper, false) || volumeUpper.equals("0")) {
                ActivityProxy.showToast("请输入正确的数值！");
                return false;
            }
        }
        if (warning.holdUpperCheck.isChecked()) {
            if (holdUpper.equals("")) {
                ActivityProxy.showToast("请设置预警条件！");
                return false;
            }
            if (!ArrayUtil.isValidNumber(holdUpper, false) || holdUpper.equals("0")) {
                ActivityProxy.showToast("请输入正确的数值！");
                return false;
            }
        }
        // Equal bounds fail too: upper 3500 with lower 3500 is rejected, while lower 3499.5
        // passes.
        if (warning.priceUpperCheck.isChecked() && warning.priceLowerCheck.isChecked()) {
            float upperValue = Float.parseFloat(priceUpper.equals("") ? "0" : priceUpper);
            if (Float.parseFloat(priceLower.equals("") ? "0" : priceLower) >= upperValue) {
                ActivityProxy.showToast("价格上限必须大于价格下限！");
                return false;
            }
        }
        return true;
    }

    /**
     * The session must have a current quote, since its detail supplies the market id and code
     * bytes. Input values are taken as typed here; validation is checkInput's job.
     */
    static WarningRequest buildWarningRequest(SetEarlyWarning warning) {
        FuturesQuote quote = warning.dataManager.getCurrentQuote();
        String id = String.valueOf(quote.getDetail().commodity.market);
        byte[] code = quote.getDetail().commodity.code;
        String priceUpper = warning.priceUpperInput.getText().toString();
        String priceLower = warning.priceLowerInput.getText().toString();
        String volumeUpper = warning.volumeUpperInput.getText().toString();
        String holdUpper = warning.holdUpperInput.getText().toString();
        String clientId = String.valueOf(ClientInfo.clientId);

        // 预警条件位：1价格上限，2价格下限，8成交量上限，16持仓上限
        int flags = 0;
        // Flags combine as bits: price upper 1, price lower 2, volume 8, holding 16. Price upper
        // plus volume gives 1 and then 9; all four give 27. Each ternary equals a plain OR, since
        // the price-lower step can only see 0 or 1.
        if (warning.priceUpperCheck.isChecked()) {
            flags = 1;
        }
        if (warning.priceLowerCheck.isChecked()) {
            flags = flags == 0 ? 2 : 3;
        }
        if (warning.volumeUpperCheck.isChecked()) {
            flags = flags == 0 ? 8 : flags | 8;
        }
        if (warning.holdUpperCheck.isChecked()) {
            flags = flags == 0 ? 16 : flags | 16;
        }

        // Unchecked conditions send an empty string even if the input still holds text.
        String priceUpperValue = !warning.priceUpperCheck.isChecked() ? "" : priceUpper;
        String priceLowerValue = !warning.priceLowerCheck.isChecked() ? "" : priceLower;
        String volumeUpperValue = !warning.volumeUpperCheck.isChecked() ? "" : volumeUpper;
        String holdUpperValue = !warning.holdUpperCheck.isChecked() ? "" : holdUpper;
        // The "15" passed here matches the 15-day span the activity's success dialog reports after
        // code 1156.
        return AppSession.createWarningRequest(id, code, priceUpperValue, priceLowerValue, "", volumeUpperValue, holdUpperValue, "", clientId, "15", flags);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.fragment_warnning_setting, null);
        View view = rootView;

        priceUpperCheck = (CheckBox) view.findViewById(R.id.cbPriceUpper);
        priceLowerCheck = (CheckBox) view.findViewById(R.id.cbPriceLower);
        holdUpperCheck = (CheckBox) view.findViewById(R.id.cbHoldUpper);
        volumeUpperCheck = (CheckBox) view.findViewById(R.id.cbVolUpper);

        priceUpperInput = (EditText) view.findViewById(R.id.etPriceUpper);
        priceLowerInput = (EditText) view.findViewById(R.id.etPriceLower);
        holdUpperInput = (EditText) view.findViewById(R.id.etHoldUpper);
        volumeUpperInput = (EditText) view.findViewById(R.id.etVolUpper);

        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        settingLayout = (LinearLayout) view.findViewById(R.id.layoutSettingWarn);

        // Colors the fourth character (indices 3 to 4) of each price label, red for the upper
        // bound and green for the lower. A label shorter than four characters would make setSpan
        // throw.
        SpannableStringBuilder style = new SpannableStringBuilder(priceUpperCheck.getText().toString());
        style.setSpan(new ForegroundColorSpan(0xFFFC3C2C), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceUpperCheck.setText(style);

        style = new SpannableStringBuilder(priceLowerCheck.getText().toString());
        style.setSpan(new ForegroundColorSpan(0xFF00B049), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceLowerCheck.setText(style);

        submitButton.setOnClickListener(new CycleDataSource(this));
        // Called after all views are bound, because fillQuoteInfo reads rootView and the price
        // checkboxes and inputs.
        fillQuoteInfo(dataManager.getCurrentQuote());
        settingLayout.setOnClickListener(new CheckChangeHandler(this));

        return this.rootView;
    }

}
