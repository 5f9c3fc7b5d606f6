/*
 * Builds the standard error result for a missing response, and shows a network-error confirm
 * dialog whose callbacks do nothing.
 */
package app.disaster.message;

import android.content.Context;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.maafetmoi.R;

import app.dialog.DialogHelper;

public final class NetworkErrorHelperKt {
    /**
     * The data stays null, and the error carries the message "response null" with code 520.
     */
    public static final ResultWrapper errorResponse() {
        return new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError("response null", 520, ""));
    }

    /**
     * Both callbacks are do-nothing singletons, so neither dismissing nor retrying runs any
     * further code here.
     */
    public static final void showNetworkError(Context context) {
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        OnDismissAction onDismissAction = OnDismissAction.INSTANCE;
        OnRetryAction onRetryAction = OnRetryAction.INSTANCE;
        String okText = context.getString(R.string.ok);
        String errorText = context.getString(R.string.error_network);
        dialogHelper.showConfirmDialog(context, onDismissAction, onRetryAction, "", okText, errorText, "");
    }
}
