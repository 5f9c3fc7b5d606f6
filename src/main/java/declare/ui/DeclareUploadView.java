/*
 * Builds a form section with one upload row per document in an Upload, and keeps an UploadResponse
 * that records which files are attached to each document. The constructor inflates the layout and
 * creates a FileUploadView per document. It seeds an empty DocumentResponse per document id,
 * re-attaches files found in an earlier response, and builds one bottom sheet whose three actions
 * forward an UploadAction to the host. Tapping a row's add button makes that row the target and
 * opens the sheet. The host then passes the picked file to validateAndAddFile, which checks it
 * against that same row before addFile attaches it. Additions always go to lastInteractedUpload,
 * so the order tap, pick, validate matters.
 */
package declare.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Document;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Label;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Upload;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DocumentResponse;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.File;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.UploadResponse;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.upload.FileUploadView;
import app.upload.UploadBottomSheet;
import declare.util.UploadTextProvider;

import kotlin.Unit;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * A vertical container whose rows, response state and bottom sheet are all created once in the
 * constructor; the host supplies callbacks for reading, deleting and picking files.
 */
public final class DeclareUploadView extends LinearLayoutCompat {

    /**
     * Holds no members; it exists only as the static companion instance.
     */
    public static final Companion Companion = new Companion(null);

    @NonNull
    private final Upload upload;

    @NonNull
    private final FragmentManager fragmentManager;

    /**
     * Earlier attachments, read only while the constructor restores rows and never modified
     * afterwards.
     */
    @Nullable
    private final UploadResponse preUploadResponse;

    @NonNull
    private final Function1<FileMailData, Unit> readFile;

    @NonNull
    private final Function1<FileMailData, Unit> deleteFile;

    @NonNull
    private final Function1<UploadAction, Unit> onActionFile;

    /**
     * File data for the earlier attachments, matched to preUploadResponse files by comparing
     * getNasId with getFileId.
     */
    @Nullable
    private final List<FileMailData> preUploadFiles;

    /**
     * Live attachment state, with one DocumentResponse per document in row order; addFile appends
     * Files and the delete action removes them.
     */
    @NonNull
    private UploadResponse uploadResponse;

    /**
     * Target row for addFile and validateAndAddFile; it is set to each row as it is built and to
     * any row whose add button is tapped.
     */
    @Nullable
    private FileUploadView lastInteractedUpload;

    /**
     * A single sheet shared by all rows, so the picked file's destination depends only on
     * lastInteractedUpload.
     */
    @NonNull
    private UploadBottomSheet uploadBottomSheet;

    /**
     * The wildcard parameter types are narrowed to the field types by unchecked casts; generics
     * are erased at runtime, so the casts always succeed.
     */
    public DeclareUploadView(@NonNull final Context context, @NonNull final Upload upload, @NonNull final FragmentManager fragmentManager, @Nullable final UploadResponse response, @Nullable final List<? extends FileMailData> files, @NonNull final Function1<? super FileMailData, Unit> readFile, @NonNull final Function1<? super FileMailData, Unit> deleteFile, @NonNull final Function1<? super UploadAction, Unit> onActionFile) {
        super(context);
        this.upload = upload;
        this.fragmentManager = fragmentManager;
        this.preUploadResponse = response;
        this.preUploadFiles = (List<FileMailData>) files;
        this.readFile = (Function1<FileMailData, Unit>) readFile;
        this.deleteFile = (Function1<FileMailData, Unit>) deleteFile;
        this.onActionFile = (Function1<UploadAction, Unit>) onActionFile;

        // Inflating with this as root attaches the layout to this view, so findViewById can then
        // locate the row container.
        inflate(context, R.layout.declare_disaster_upload, this);
        LinearLayoutCompat main = findViewById(R.id.declare_upload_main);

        // The response takes the upload's id, and the loop fills its documents in the same order
        // as the rows.
        uploadResponse = new UploadResponse(upload.getId(), new ArrayList());
        if (!upload.getDocuments().isEmpty()) {
            for (final Document doc : upload.getDocuments()) {
                String docName = doc.getName().getLabel();
                // Help text comes from the Upload, not the Document, so every row shows the same
                // help; a missing label becomes an empty string.
                Label displayHelp = this.upload.getHelp();
                String docHelp = displayHelp != null ? displayHelp.getLabel() : null;
                if (docHelp == null) {
                    docHelp = "";
                }
                List<String> mimeTypes = upload.getMimeTypes();
                Integer maxSize = upload.getMaxSize();
                Integer maxNumberFile = upload.getNbMaxFiles();
                String id = doc.getDocumentId();

                // Every row gets the upload-wide MIME types, max size and max file count; only the
                // name and document id differ per row.
                FileUploadView listUploadItem = new FileUploadView(context, docName, docHelp, mimeTypes, maxSize, maxNumberFile, id);

                // The row is passed so that a tap makes it the target before the sheet opens.
                listUploadItem.setRightBtnClickListener(
                        view -> onAddDocumentClick(this, listUploadItem, view)
                );

                // The entry must exist before restoration below, because addFile finds it by
                // document id and requireNonNull would throw without it.
                uploadResponse.getDocuments().add(
                        new DocumentResponse(doc.getDocumentId(), doc.getName(), new ArrayList<>())
                );

                main.addView(listUploadItem);
                // Setting the target here makes the restoration calls to addFile below attach
                // files to this row.
                lastInteractedUpload = listUploadItem;

                // 16dp spacer between upload items
                View spacerView = new View(context);
                // Converts 16dp to pixels; for example, density 2.0 gives 32 px, and the int cast
                // truncates any fraction (density 1.5 gives exactly 24).
                int heightPx = (int) (16 * context.getResources().getDisplayMetrics().density);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        heightPx
                );
                spacerView.setLayoutParams(params);

                main.addView(spacerView);

                // Takes the first earlier DocumentResponse with the same id and adds each of its
                // files whose NAS id matches a supplied FileMailData; files without a match are
                // skipped silently.
                if (preUploadResponse != null) {
                    DocumentResponse preUploadDocumentResponse = null;
                    for (DocumentResponse it : preUploadResponse.getDocuments()) {
                        if (Objects.equals(it.getDocumentId(), doc.getDocumentId())) {
                            preUploadDocumentResponse = it;
                            break;
                        }
                    }
                    if (preUploadDocumentResponse != null) {
                        for (File file : preUploadDocumentResponse.getFiles()) {
                            FileMailData fileMailData = null;
                            if (preUploadFiles != null) {
                                for (FileMailData it : preUploadFiles) {
                                    if (Objects.equals(it.getNasId(), file.getFileId())) {
                                        fileMailData = it;
                                        break;
                                    }
                                }
                            }
                            if (fileMailData != null) {
                                addFile(fileMailData, preUploadDocumentResponse.getDocumentId());
                            }
                        }
                    }
                }
            }
        }

        // The three local Function0 classes each forward one fixed UploadAction to onActionFile;
        // the host does the actual picking.
        class PickPhotoAction extends Lambda<Unit> implements Function0<Unit> {
            PickPhotoAction() {
                super(0);
            }

            public final void invokeAction() {
                onActionFile.invoke(UploadAction.pickPhoto);
            }

            @Override
            public Unit invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }
        }
        PickPhotoAction questionVieItem = new PickPhotoAction();
        class PickGalleryAction extends Lambda<Unit> implements Function0<Unit> {
            PickGalleryAction() {
                super(0);
            }

            public final void invokeAction() {
                onActionFile.invoke(UploadAction.pickImageFromGallery);
            }

            @Override
            public Unit invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }
        }

        PickGalleryAction disconnectVieItem = new PickGalleryAction();
        class PickFileAction extends Lambda<Unit> implements Function0<Unit> {
            PickFileAction() {
                super(0);
            }

            public final void invokeAction() {
                onActionFile.invoke(UploadAction.pickFile);
            }

            @Override
            public Unit invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }
        }

        PickFileAction mentionsVieItem = new PickFileAction();
        // The sheet is built after the rows, which is fine because rows only open it from a click
        // after construction.
        uploadBottomSheet = new UploadBottomSheet(questionVieItem, disconnectVieItem, mentionsVieItem);
    }

    /**
     * Static accessor used by the delete action to read the current response.
     */
    public static final UploadResponse accessUploadResponse(DeclareUploadView declareUploadView) {
        return declareUploadView.uploadResponse;
    }

    /**
     * Records the tapped row as target before checking the limit, so even a blocked tap changes
     * where the next added file goes.
     */
    private static void onAddDocumentClick(DeclareUploadView declareUploadView, FileUploadView listUploadItem, View view) {
        declareUploadView.lastInteractedUpload = listUploadItem;

        Integer maxNumberFile = listUploadItem.getMaxNumberFile();
        // A null max count means no limit; when the limit is reached, only an info dialog is shown
        // and the sheet stays closed.
        if (maxNumberFile != null && listUploadItem.isLimitReached(maxNumberFile)) {
            listUploadItem.showInfoDialog("Nombre de documents maximum atteint", "Malheureusement, vous ne pouvez pas joindre plus de " + maxNumberFile + " documents.", "Fermer");
            return;
        }

        declareUploadView.uploadBottomSheet.show(declareUploadView.fragmentManager, "document_footer_sheet_fragment");
    }

    /**
     * Adds a visual item to the target row, then appends a File to the DocumentResponse whose id
     * matches that row; documentId is used only by the delete action. Callers pass the target
     * row's id, so both refer to the same entry.
     */
    private void addFile(FileMailData fileMailData, String documentId) {
        FileUploadView listUploadItem;
        listUploadItem = this.lastInteractedUpload;

        String displayName = fileMailData.getDisplayName();

        // The same subtitle text is used for every file.
        String subtitle = UploadTextProvider.INSTANCE.getSubtitle();
        String sizeFormat = fileMailData.getSizeFormat();

        String extension = fileMailData.getExtension();
        String path = fileMailData.getFile().getPath();

        // Captures fileMailData, so each item's read action opens its own file.
        class ReadFileAction extends Lambda<Unit> implements Function0<Unit> {
            ReadFileAction() {
                super(0);
            }

            public final void invokeAction() {
                readFile.invoke(fileMailData);
            }

            @Override
            public Unit invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }
        }

        ReadFileAction readPickedFileItem = new ReadFileAction();

        // Finds the DocumentResponse for the documentId captured at add time, removes the File
        // with the same NAS id, logs it, then hands the file to the host's deleteFile callback.
        class DeleteFileAction extends Lambda<Unit> implements Function0<Unit> {
            DeleteFileAction() {
                super(0);
            }

            public final void invokeAction() {
                DocumentResponse item = null;
                for (DocumentResponse it : accessUploadResponse(DeclareUploadView.this).getDocuments()) {
                    if (Objects.equals(it.getDocumentId(), documentId)) {
                        item = it;
                        break;
                    }
                }
                File fileToRemove = null;
                for (File it : Objects.requireNonNull(item).getFiles()) {
                    // The file to remove is matched by comparing the response file id with the
                    // NAS id. If none matches, remove(null) leaves the list
                    // unchanged.
                    if (Objects.equals(it.getFileId(), fileMailData.getNasId())) {
                        fileToRemove = it;
                        break;
                    }
                }
                DocumentResponse itemToUpdate = null;
                for (DocumentResponse it : accessUploadResponse(DeclareUploadView.this).getDocuments()) {
                    if (Objects.equals(it.getDocumentId(), documentId)) {
                        itemToUpdate = it;
                        break;
                    }
                }
                // A null fileToRemove removes nothing; the log then shows an empty name.
                Objects.requireNonNull(itemToUpdate).getFiles().remove(fileToRemove);
                String fileName = fileToRemove != null ? fileToRemove.getFileName() : null;
                if (fileName == null) {
                    fileName = "";
                }
                Log.d("DeclareUpload", "fileToRemove = " + fileName + ", uploadResponse = " + accessUploadResponse(DeclareUploadView.this));
                // The host callback runs even when no File matched.
                getDeleteFile().invoke(fileMailData);
            }

            @Override
            public Unit invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }
        }

        DeleteFileAction deleteUploadedFileItem = new DeleteFileAction();
        listUploadItem.addDocument(displayName, subtitle, sizeFormat, extension, path, readPickedFileItem, deleteUploadedFileItem);
        DocumentResponse lastDocumentResponse = null;
        for (DocumentResponse it : uploadResponse.getDocuments()) {
            if (Objects.equals(it.getDocumentId(), lastInteractedUpload.getDocumentId())) {
                lastDocumentResponse = it;
                break;
            }
        }
        // Throws if no entry matches the row's id; nasId, name and mimeType are checked before the
        // File is built, so a null among them adds nothing to the list, although the visual item
        // was already added.
        List<File> files = Objects.requireNonNull(lastDocumentResponse).getFiles();
        String name = fileMailData.getDisplayName();
        String mimeType = fileMailData.getMimeType();
        String nasId = fileMailData.getNasId();
        Objects.requireNonNull(nasId);
        Objects.requireNonNull(name);
        Objects.requireNonNull(mimeType);
        files.add(new File(nasId, name, mimeType));
    }

    /**
     * Checks the file against the target row: size first, then MIME type, and only a file passing
     * both reaches addFile. For example, a file larger than the row's max gets the oversize dialog
     * and its MIME type is never checked.
     */
    public final void validateAndAddFile(FileMailData fileMailData, UploadAction type) {
        FileUploadView listUploadItem = this.lastInteractedUpload;

        List listExtension = listUploadItem.getExtensionList();
        String mimetype = fileMailData.getMimeType();
        Log.d("DeclareUpload", "getExtensionList = " + listExtension + " file mimeType = " + mimetype);
        // The comparison is strict, so a file exactly at the maximum size is accepted.
        if (fileMailData.getSize() > listUploadItem.getMaxSizeDouble()) {
            listUploadItem = this.lastInteractedUpload;
            String title = "Fichier trop gros";
            String message = "Le document " + fileMailData.getDisplayName() + " ne peut pas être ajouté car il dépasse la limite de poids autorisé (10 Mo).";

            class OversizedFileAction extends Lambda<Unit> implements Function0<Unit> {
                OversizedFileAction() {
                    super(0);
                }

                public final void invokeAction() {
                    // The retry button re-sends the same UploadAction, so the host reopens the
                    // picker the user just used.
                    onActionFile.invoke(type);
                }

                @Override
                public Unit invoke() {
                    invokeAction();
                    return Unit.INSTANCE;
                }
            }

            listUploadItem.showConfirmDialog(title, message, "Fermer", "Joindre un autre document", new OversizedFileAction());
        } else {
            listUploadItem = this.lastInteractedUpload;

            List<String> supportedExtensions = listUploadItem.getExtensionList();
            // Requires an exact match between the file's MIME type and an entry of the row's list;
            // a null list rejects every file.
            if (supportedExtensions != null && supportedExtensions.contains(fileMailData.getMimeType())) {
                listUploadItem = this.lastInteractedUpload;
                addFile(fileMailData, listUploadItem.getDocumentId());
            } else {
                listUploadItem = this.lastInteractedUpload;
                String title = "Format du fichier non supporté";
                String message = "Le fichier " + fileMailData.getDisplayName() + " ne peut pas être ajouté car le format du fichier " + fileMailData.getExtension() + " n’est pas supporté.\nSeuls les formats pdf, jpg, jpeg sont autorisés.";
                class UnsupportedFormatAction extends Lambda<Unit> implements Function0<Unit> {
                    UnsupportedFormatAction() {
                        super(0);
                    }

                    public final void invokeAction() {
                        // As in the oversize case, retrying repeats the original pick action.
                        onActionFile.invoke(type);
                    }

                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }
                }

                listUploadItem.showConfirmDialog(title, message, "Fermer", "Joindre un autre document", new UnsupportedFormatAction());

            }
        }
    }

    /**
     * Closes the shared sheet; nothing in this view calls it, so the host decides when.
     */
    public final void dismissUploadSheet() {
        UploadBottomSheet uploadBottomSheet = this.uploadBottomSheet;
        uploadBottomSheet.dismiss();
    }

    public final Upload getUpload() {
        return upload;
    }

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final UploadResponse getPreUploadResponse() {
        return preUploadResponse;
    }

    public final Function1<FileMailData, Unit> getReadFile() {
        return readFile;
    }

    public final Function1<FileMailData, Unit> getDeleteFile() {
        return deleteFile;
    }

    public final Function1<UploadAction, Unit> getOnActionFile() {
        return onActionFile;
    }

    public final List<FileMailData> getPreUploadFiles() {
        return preUploadFiles;
    }

    /**
     * Returns the live response object itself, so later additions and deletions are visible
     * through it.
     */
    public final UploadResponse getUploadResponse() {
        return uploadResponse;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Sent to onActionFile, either from the bottom sheet or from a retry button after a rejected
     * file.
     */
    public enum UploadAction {
        pickPhoto,
        pickImageFromGallery,
        pickFile;

        /**
         * A Kotlin enum entries list built from values().
         */
        private static final EnumEntries<UploadAction> entries = EnumEntriesKt.enumEntries(values());
    }
}
