/*
 * Ties each icon constant to one drawable resource id, which callers read through getIconRes.
 */
package icons;

import com.brarivex.maafetmoi.R;

/**
 * The icons the UI kit's buttons accept by name (the "icon" attribute, setIconButton): each
 * constant gives its drawable.
 */
public enum IconType {
    /**
     * Adding an icon takes a new constant with its own ui_icon_ drawable.
     */
    Add(R.drawable.ui_icon_add),
    AndroidFace(R.drawable.ui_icon_android_face),
    Call(R.drawable.ui_icon_call),
    Cancel(R.drawable.ui_icon_cancel),
    Close(R.drawable.ui_icon_close),
    DatePicker(R.drawable.ui_icon_date_picker),
    Delete(R.drawable.ui_icon_delete),
    FileDownload(R.drawable.ui_icon_file_download),
    Fingerprint(R.drawable.ui_icon_fingerprint),
    Info(R.drawable.ui_icon_info),
    Mail(R.drawable.ui_icon_mail),
    ModeEdit(R.drawable.ui_icon_mode_edit),
    SupportAgent(R.drawable.ui_icon_support_agent),
    Upload(R.drawable.ui_icon_upload),
    Visibility(R.drawable.ui_icon_visibility);

    /**
     * This is an int resource id, not a Drawable, so a caller must resolve it through a Context or
     * Resources.
     */
    private final int iconRes;

    IconType(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
