package com.lorsaren.market.warning;

import android.view.View;

import app.crypto.ArrayUtil;
import com.brivelio.render.data.WarningRequest;
import com.quarinex.data.PriceAlertRequest;
import com.lorsaren.support.ActivityProxy;

/**
 * Submit of the warning form: input the form's own check refuses is not sent; a sent warning
 * shows the "warning added" dialog (message 1156).
 */
final class CycleDataSource implements View.OnClickListener {

    final SetEarlyWarning warning;

    CycleDataSource(SetEarlyWarning warning) {
        this.warning = warning;
    }

    @Override
    public final void onClick(View v) {
        if (!SetEarlyWarning.checkInput(this.warning)) {
            return;
        }
        SetEarlyWarning.hideKeyboard(this.warning);
        if (this.warning.dataManager.sendPriceAlert(toAlert(SetEarlyWarning.buildWarningRequest(this.warning)))) {
            ActivityProxy.showMessageId(1156);
        } else {
            ActivityProxy.showToast("网络连接失败，请稍后重试！");
        }
    }

    /**
     * The wire form of the warning; an empty limit is 0. triggerType is 1 for the upper price
     * alone, 2 for the lower price alone, 0 for both or neither.
     */
    private static PriceAlertRequest toAlert(WarningRequest request) {
        PriceAlertRequest alert = new PriceAlertRequest();
        alert.market = Short.parseShort(request.id);
        alert.code = request.code;
        alert.upperPrice = request.upper.equals("") ? 0 : Float.parseFloat(request.upper);
        alert.lowerPrice = request.lower.equals("") ? 0 : Float.parseFloat(request.lower);
        alert.handUpper = toInt(request.changeUpper);
        alert.volumeUpper = toInt(request.volumeUpper);
        alert.positionUpper = toInt(request.holdUpper);
        alert.amountUpper = toInt(request.amountUpper);
        int priceFlags = request.flags & 3;
        alert.triggerType = priceFlags == 3 ? 0 : priceFlags;
        alert.time = toInt(request.time);
        alert.flags = request.flags;
        return alert;
    }

    private static int toInt(String text) {
        return ArrayUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
    }
}
