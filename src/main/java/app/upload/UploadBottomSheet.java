/*
 * Shows a bottom sheet with three upload choices, take a photo, pick a photo or pick a file, and
 * runs the matching callback given at construction when one is tapped. onCreateView inflates the
 * layout and keeps its root. onViewCreated then finds the three rows in that root and wires their
 * clicks, so it depends on onCreateView having run first.
 */
package app.upload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.brarivex.maafetmoi.R;

public final class UploadBottomSheet extends BottomSheetDialogFragment {

  public static final Companion Companion = new Companion();

  private final Function0<Unit> onTakePhoto;

  private final Function0<Unit> onChoosePhoto;

  private final Function0<Unit> onChooseFile;

  private View rootView;

  private ViewGroup takePicture;

  private ViewGroup choosePhoto;

  private ViewGroup chooseFile;

  public UploadBottomSheet(
      Function0<Unit> onTakePhoto,
      Function0<Unit> onChoosePhoto,
      Function0<Unit> onChooseFile
  ) {
    super();
    
    this.onTakePhoto = onTakePhoto;
    this.onChoosePhoto = onChoosePhoto;
    this.onChooseFile = onChooseFile;
  }

  /**
   * The fragment manager rebuilds the sheet with this constructor after a rotation or a process
   * restore. Its callbacks are then gone, so onCreate closes it.
   */
  public UploadBottomSheet() {
    this(null, null, null);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Only a first showing arrives with a null bundle. A restored sheet is closed before its view
    // can take a tap.
    if (bundle != null) dismiss();
  }

  private static final void onTakePhotoClicked(UploadBottomSheet this$0, View view) {
    this$0.onTakePhoto.invoke();
  }

  private static final void onChoosePhotoClicked(UploadBottomSheet this$0, View view) {
    this$0.onChoosePhoto.invoke();
  }

  private static final void onChooseFileClicked(UploadBottomSheet this$0, View view) {
    this$0.onChooseFile.invoke();
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);

    View viewById = rootView.findViewById(R.id.uploadTakePhoto);
    // Each cast assumes the layout's option rows are ViewGroups; any other view type there would
    // throw ClassCastException.
    takePicture = (ViewGroup) viewById;

    viewById = rootView.findViewById(R.id.uploadAddPhoto);
    choosePhoto = (ViewGroup) viewById;

    viewById = rootView.findViewById(R.id.uploadAddFile);
    chooseFile = (ViewGroup) viewById;

    // The listeners only invoke the callbacks, so the sheet stays open unless a callback closes
    // it.
    takePicture.setOnClickListener(v -> UploadBottomSheet.onTakePhotoClicked(UploadBottomSheet.this, v));
    choosePhoto.setOnClickListener(v -> UploadBottomSheet.onChoosePhotoClicked(UploadBottomSheet.this, v));
    chooseFile.setOnClickListener(v -> UploadBottomSheet.onChooseFileClicked(UploadBottomSheet.this, v));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.upload_bottom_sheet, container, false);
    rootView = view;

    return rootView;
  }

  public static final class Companion {

    private Companion() {
    }
  }
}
