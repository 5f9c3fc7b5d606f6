/*
 * Shows a bottom sheet that lets the user attach a document by taking a photo, choosing a gallery
 * picture or picking any file. All three sources run through one result launcher, and its callback
 * hands the returned FileMailData or URI to UploadViewModel.saveFile. UploadViewModel is scoped to
 * the host activity. For VALIDATION sheets with no upload running, the callback then opens
 * DocValidationSheet with onValid, refSinistre, docIndex and justificatifCode. After any
 * successful result the sheet dismisses itself. Both launchers are registered in the constructor,
 * and onCreateView must set rootView before onViewCreated wires the four click listeners.
 */
package app.disaster.justificatif;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.AddPictureActivity;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class DocFooterSheet extends HiltDialogBase {
    public static final Companion Companion = new Companion(null);

    /**
     * Handed to UploadViewModel.setSelectedFileRef in onViewCreated rather than being displayed by
     * this class.
     */
    private final String popupTitle;

    /**
     * Only VALIDATION leads on to DocValidationSheet after a file is chosen; SAISIE stops once the
     * file is saved.
     */
    private final DocumentType doctype;

    /**
     * refSinistre, docIndex and justificatifCode are not read by this sheet itself; they are only
     * carried to DocValidationSheet.
     */
    private final String refSinistre;

    private final int docIndex;

    private final String justificatifCode;

    /**
     * Never invoked here; it is passed on to DocValidationSheet, which decides when to call it.
     */
    private final Function0<Unit> onValid;

    /**
     * Resolves UploadViewModel on the first getViewModel call, which needs the fragment to be
     * attached because every producer calls requireActivity.
     */
    private final Lazy viewModel$delegate;

    /**
     * One launcher serves the camera screen, the gallery and the file picker, so every result
     * lands in onPickImageResult whichever source started it.
     */
    private ActivityResultLauncher<Intent> pickImageLauncher;

    /**
     * Asks for the CAMERA permission; the answer goes to onCameraPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Set by onCreateView; onViewCreated throws UninitializedPropertyAccessException if it is
     * still unset.
     */
    private View rootView;

    public DocFooterSheet(String popupTitle, DocumentType doctype, String refSinistre, int docIndex, String codeJustificatif, Function0<Unit> onValid) {
        Intrinsics.checkNotNullParameter(popupTitle, "popupTitle");
        Intrinsics.checkNotNullParameter(doctype, "doctype");
        Intrinsics.checkNotNullParameter(refSinistre, "refSinistre");
        Intrinsics.checkNotNullParameter(codeJustificatif, "codeJustificatif");
        Intrinsics.checkNotNullParameter(onValid, "onValid");
        this.popupTitle = popupTitle;
        this.doctype = doctype;
        this.refSinistre = refSinistre;
        this.docIndex = docIndex;
        this.justificatifCode = codeJustificatif;
        this.onValid = onValid;
        // Uses the activity's store, creation extras and default factory, so this sheet and any
        // other fragment of the same activity asking the same way get one shared UploadViewModel.
        viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(UploadViewModel.class), new ActivityViewModelStoreProducer(this), new ActivityCreationExtrasProducer(null, this), new ActivityViewModelFactoryProducer(this));
        // registerForActivityResult must be called before the fragment reaches CREATED, otherwise
        // it throws IllegalStateException; the constructor meets that rule for both launchers.
        ActivityResultLauncher<Intent> pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPickImageResult(this, result));
        Intrinsics.checkNotNullExpressionValue(pickLauncher, "registerForActivityResult(...)");
        pickImageLauncher = pickLauncher;
        ActivityResultLauncher<String> permissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onCameraPermissionResult(this, granted));
        Intrinsics.checkNotNullExpressionValue(permissionResultLauncher, "registerForActivityResult(...)");
        permissionLauncher = permissionResultLauncher;
    }

    /**
     * The fragment manager rebuilds the sheet with this constructor after a rotation or a process
     * restore. Its proof and onValid are then gone, so onCreate closes it.
     */
    public DocFooterSheet() {
        this("", DocumentType.VALIDATION, "", 0, "", DefaultOnValid.INSTANCE);
    }

    public DocFooterSheet(String popupTitle, DocumentType doctype, String refSinistre, int docIndex, String codeJustificatif, Function0<Unit> onValid, int mask, DefaultConstructorMarker marker) {
        // Bit 0x20 stands for the sixth parameter. With mask = 0x20 the given onValid is ignored
        // and DefaultOnValid.INSTANCE is used; with mask = 0 the given callback is kept.
        this(popupTitle, doctype, refSinistre, docIndex, codeJustificatif, (mask & 0x20) != 0 ? DefaultOnValid.INSTANCE : onValid);
    }

    private final UploadViewModel getViewModel() {
        return (UploadViewModel) this.viewModel$delegate.getValue();
    }

    // Handles the file or picture returned by the picker or the camera screen
    private static final void onPickImageResult(DocFooterSheet sheet, ActivityResult result) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");
        Log.d("DocFooterSheet", "start get image");
        // -1 is Activity.RESULT_OK. A cancelled pick skips everything, including the dismiss, so
        // the sheet stays open for another try.
        if (result.getResultCode() == -1) {
            try {
                Intent intent = result.getData();
                Uri uri = null;
                // A result may carry a FileMailData under PIC_FILE_DATA. A missing intent, a
                // missing key or any other type under that key leaves fileData null.
                Serializable serializableExtra = null != intent ? intent.getSerializableExtra("PIC_FILE_DATA") : null;
                FileMailData fileData;
                if (serializableExtra instanceof FileMailData) {
                    fileData = (FileMailData) serializableExtra;
                } else fileData = null;
                if (null != fileData) {
                    sheet.getViewModel().saveFile(fileData);
                    sheet.showValidationSheet();
                }

                // Picker results carry a content URI as the intent data; it goes to the saveFile
                // overload that takes a Uri.
                Intent dataIntent = result.getData();
                if (null != dataIntent) {
                    uri = dataIntent.getData();
                }

                if (null != uri) {
                    sheet.getViewModel().saveFile(uri);
                    sheet.showValidationSheet();
                }
            } catch (Exception e) {
                Log.d("DocFooterSheet", "get image error");
                e.printStackTrace();
            } finally {
                // DocValidationSheet is shown on the activity's fragment manager before this
                // point, so dismissing this sheet does not take it down.
                sheet.dismiss();
            }
        }
    }

    /**
     * Click handlers bound in onViewCreated. Each one forwards to a single launch method and
     * ignores the clicked view.
     */
    private static final void onTakePhotoClick(DocFooterSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.launchCamera();
    }

    private static final void onPicturesClick(DocFooterSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.launchPicturePicker();
    }

    private static final void onFileClick(DocFooterSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.launchFilePicker();
    }

    /**
     * Closes the sheet without saving anything or calling onValid.
     */
    private static final void onCancelClick(DocFooterSheet sheet, View view) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.dismiss();
    }

    private final void launchFilePicker() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");
        pickImageLauncher.launch(Intent.createChooser(intent, "Select File"));
    }

    private final void launchPicturePicker() {
        // ACTION_PICK on the external images collection returns the chosen picture's content URI
        // as the result data.
        Intent intent = new Intent("android.intent.action.PICK", Uri.parse("content://media/external/images/media"));
        pickImageLauncher.launch(Intent.createChooser(intent, "Select Picture"));
    }

    private final void launchCamera() {
        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, only the request is
        // sent, and the camera screen opens later from onCameraPermissionResult.
        if (ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.CAMERA") != 0) permissionLauncher.launch("android.permission.CAMERA");
        else this.pickImageLauncher.launch(new Intent(this.requireActivity(), AddPictureActivity.class));
    }

    private static final void onCameraPermissionResult(DocFooterSheet sheet, boolean granted) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // A denial does nothing, so the user has to tap the camera option again to be asked once
        // more.
        if (granted) sheet.pickImageLauncher.launch(new Intent(sheet.requireActivity(), AddPictureActivity.class));
    }

    private final void showValidationSheet() {
        switch (doctype) {
            case VALIDATION:
                // Skipped while an upload is running, so a second validation sheet is not stacked
                // on top of one in progress.
                if (!this.getViewModel().isUploadRunning()) {
                    new DocValidationSheet(this.onValid, this.refSinistre, this.docIndex, this.justificatifCode)
                            .show(this.requireActivity().getSupportFragmentManager(), "DocValidationSheet");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle marks an instance rebuilt by the fragment manager, whose constructor
        // arguments are placeholders.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The popup title serves as the selected file reference in the shared view model.
        getViewModel().setSelectedFileRef(popupTitle);
        View root = rootView;
        // Each lookup repeats the same check, relying on onCreateView having stored rootView
        // first.
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
        }
        View cancelView = root.findViewById(R.id.disaster_detail_doc_footer_cancel_btn);
        Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(...)");
        ButtonMediumMaaf cancelButton = (ButtonMediumMaaf) cancelView;
        root = rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
        }
        View takePhotoView = root.findViewById(R.id.disaster_detail_doc_footer_take_photo);
        Intrinsics.checkNotNullExpressionValue(takePhotoView, "findViewById(...)");
        ViewGroup takePhotoGroup = (ViewGroup) takePhotoView;
        root = rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
        }
        View photosView = root.findViewById(R.id.disaster_detail_doc_footer_photos);
        Intrinsics.checkNotNullExpressionValue(photosView, "findViewById(...)");
        ViewGroup photosGroup = (ViewGroup) photosView;
        root = rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            root = null;
        }
        View fileView = root.findViewById(R.id.disaster_detail_doc_footer_file);
        Intrinsics.checkNotNullExpressionValue(fileView, "findViewById(...)");
        ViewGroup fileGroup = (ViewGroup) fileView;
        // Taking a photo, choosing pictures and picking a file each start an external screen
        // through pickImageLauncher; cancel only dismisses.
        takePhotoGroup.setOnClickListener(clicked -> onTakePhotoClick(this, clicked));
        photosGroup.setOnClickListener(clicked -> onPicturesClick(this, clicked));
        fileGroup.setOnClickListener(clicked -> onFileClick(this, clicked));
        cancelButton.setOnClickListener(clicked -> onCancelClick(this, clicked));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.disaster_detail_doc_footer_sheet, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        this.rootView = view;
        if (null == view) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }

        return view;
    }

    public enum DocumentType {
        VALIDATION,
        SAISIE;

        /**
         * Read-only list of the two constants, built from values().
         */
        private static final EnumEntries<DocumentType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Holds no members; it exists only as the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Supplies the host activity's ViewModelStore, so the view model outlives this sheet and is
     * shared across the activity.
     */
    public static final class ActivityViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Fragment fragment;

        public ActivityViewModelStoreProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore store = fragment.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
            return store;
        }
    }

    public static final class ActivityCreationExtrasProducer extends Lambda<CreationExtras> implements Function0<CreationExtras> {
        final Function0 extrasProducer;
        final Fragment fragment;

        public ActivityCreationExtrasProducer(Function0 extrasProducer, Fragment fragment) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.fragment = fragment;
        }

        @Override
        public final CreationExtras invoke() {
            Function0 producer = extrasProducer;
            CreationExtras extras;
            // The constructor always passes null here, so the activity's default creation extras
            // are always used.
            if (producer != null) {
                extras = (CreationExtras) producer.invoke();
                if (extras != null) {
                    return extras;
                }
            }
            extras = fragment.requireActivity().getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
            return extras;
        }
    }

    /**
     * Uses the activity's default factory instead of the Hilt fragment factory that HiltDialogBase
     * returns for this sheet.
     */
    public static final class ActivityViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        final Fragment fragment;

        public ActivityViewModelFactoryProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
            return factory;
        }
    }
}
