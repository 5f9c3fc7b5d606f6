/*
 * Runs the message step of the send-mail contact flow: the user types a message, attaches files,
 * and moves on to SendMailContactFragment. onCreate copies the arguments into inherited fields,
 * and onCreateView builds the views once and caches rootView, so coming back through the back
 * stack shows the same text and attachments. Attachments arrive from the camera activity through
 * pictureResultLauncher, from the gallery (request 2) and from the document picker (request 3),
 * and each one goes through addFile. updateSendState then recomputes the buttons from the text and
 * totalFileSize. Back key and toolbar navigation open a confirmation dialog whose negative button
 * pops the back stack.
 */
package com.brarivex.app.appmobile.ui.activity.contact.sendMail;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosResiliation;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Sinistre;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SousThemeContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;

import com.brarivex.maafetmoi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.BaseActivity;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.contact.sendmail.SendMailBaseFragment;
import app.contact.sendmail.SendMailContactFragment;
import app.util.FocusHintHelper;
import app.util.MailAttachmentUtils;
import app.util.UiUtils;

public class SendMailMessageFragment extends SendMailBaseFragment {

    // Views
    private View rootView;
    /**
     * Set from the inherited progress value on every onResume, and only once onCreateView has
     * found the view.
     */
    private ProgressBar progressBar;
    private Button sendButton;
    private EditText messageEditText;
    private TextView messageInfoText;
    private TextView messageNoEditableText;

    // Pièces jointes
    private TextView fileSizeText;
    /**
     * Non-null only while the add-file sheet is on screen: showAddFileSheet assigns it and its
     * dismiss listener sets it back to null, so the item click handler checks it before use.
     */
    private BottomSheetDialog bottomSheetDialog2;
    private RecyclerView fileRecyclerView;
    private Button addFileButton;

    // Données des pièces jointes
    private double totalFileSize;
    /**
     * Created in onCreateView and handed by reference to the adapter, so every add or remove must
     * be followed by notifyDataSetChanged. goToNextStep passes the whole list on to the next step.
     */
    private ArrayList<FileMailData> fileMailDatas;
    private attachment.AttachmentAdapter fileMailAdapter;

    // Constantes PJ
    private final static String[] ALLOWED_MIME_TYPES = {"application/pdf", "image/jpeg", "image/jpg"};
    /**
     * Only lower-case entries, and contains() is case-sensitive: an extension of "PDF" fails the
     * check in addFile and gets the format error.
     */
    private final static ArrayList<String> ALLOWED_EXTENSIONS = new ArrayList<String>() {{
        add("pdf"); add("jpg"); add("jpeg");
    }};
    /**
     * Serves as both the per-file limit in addFile and the limit on totalFileSize. Both tests use
     * a strict >, so a value of exactly 6000000 passes.
     */
    private final int MAX_FILE_SIZE = 6000000;

    // Launcher photo
    ActivityResultLauncher<Intent> pictureResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> onPictureResult(result)
    );

    /**
     * Stops repeated back key events from stacking dialogs. The key listeners test only the key
     * code, so both the down and the up event of one press reach them, and only the first one
     * opens a dialog. Only the dialog's positive button clears it again.
     */
    private boolean cancelPending = false;

    // Listeners Back
    private void setupBackKeyListeners() {
        // Needs both rootView and messageEditText. It is called from onCreateView and again from
        // onResume. requestFocus lets the root view receive key events.
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();

            // Returning true for back consumes the key, so the activity does not pop this fragment
            // on its own; the dialog decides instead.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (!cancelPending) {
                            showCancelDialog();
                            cancelPending = true;
                        }

                        return true;
                    }

                    return false;
                }
            });

            // Needed as well because key events go to the focused view, and while the message
            // field has focus the root view's listener is not called.
            messageEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (!cancelPending) {
                            showCancelDialog();
                            cancelPending = true;
                        }

                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The send button ends up enabled only when the text is not empty and totalFileSize is within
     * the limit. The size branch runs second and can force it off, but its else branch never
     * re-enables it, leaving that to the text test. Example: text "hi" and total 7000000 give send
     * off and add-file off.
     */
    private void updateSendState() {
        if(messageEditText.getText().toString().isEmpty()){
            sendButton.setEnabled(false);
        }else{
            sendButton.setEnabled(true);
        }

        if(totalFileSize>MAX_FILE_SIZE){
            fileSizeText.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.pink_dark));
            fileSizeText.setText(getString(R.string.send_mail_error_size_total));
            addFileButton.setEnabled(false);
            sendButton.setEnabled(false);
        }else{
            fileSizeText.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.green_maaf));
            fileSizeText.setText(getString(R.string.send_mail_error_size_info_ok));
            addFileButton.setEnabled(true);
        }

        // The size line is hidden while no file is attached, whatever its colour and text.
        if(fileMailDatas.isEmpty()){
            fileSizeText.setVisibility(View.GONE);
        }else{
            fileSizeText.setVisibility(View.VISIBLE);
        }
    }

    // Permissions
    private void checkCameraPermissionAndPick() {
        // Request code 100 is the one onRequestPermissionsResult checks before launching the
        // camera activity after a grant.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            pictureResultLauncher.launch(new Intent(getMainActivity(), AddPictureActivity.class));
        }
    }

    /**
     * Not cancelable, so the user must pick a button. The positive button only clears
     * cancelPending, so the screen stays and the back key can open the dialog again; the negative
     * button pops the back stack.
     */
    private void showCancelDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.send_mail_pj_cancel), getString(R.string.yes_upper_case), getString(R.string.no_upper_case), null, null);
        dialog.setCancelable(false);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");
        dialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {
                cancelPending = false;
            }

            @Override
            public void onNegativeClick() {
                getMainActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onNeutralClick() {

            }


        });
    }

    /**
     * The title is formatted with the rejected extension, and the negative button reopens the
     * document picker so the user can pick another file.
     */
    private void showFormatError(String extension) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.send_mail_error_format_text), getString(R.string.send_mail_error_format_btn),
                getString(R.string.popup_close_btn), null, getString(R.string.send_mail_error_format_title, extension)
        );
        dialog.show(getMainActivity().getSupportFragmentManager(), "");
        dialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                pickDocument();
            }

            @Override
            public void onNeutralClick() {

            }


        });
    }

    /**
     * Informational only: every listener method is empty, so the dialog just closes.
     */
    private void showFileTooBigError(FileMailData fileData) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.send_mail_error_format_max_text, fileData.getDisplayName()), getString(R.string.ok),
                null, null, getString(R.string.send_mail_error_format_max_title));
        dialog.show(getMainActivity().getSupportFragmentManager(), "");
        dialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }


        });
    }

    /**
     * Shown after the file has already been added. The text names that file and its formatted
     * size.
     */
    private void showTotalSizeError(FileMailData fileData) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.send_mail_error_size_total_text, fileData.getDisplayName(), fileData.getSizeFormat()), getString(R.string.ok),
                null, null, getString(R.string.send_mail_error_size_total_title));
        dialog.show(getMainActivity().getSupportFragmentManager(), "");
        dialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }

        });
    }

    /**
     * Returns the simple class name, for use as a fragment tag.
     */
    public static String getFragmentTag() {
        return SendMailMessageFragment.class.getSimpleName();
    }

    /**
     * Handles the camera activity's result. The file is expected as a serializable FileMailData
     * under "PIC_FILE_DATA". Any exception during the cast or addFile is printed and the result is
     * dropped, and results other than RESULT_OK are ignored.
     */
    private void onPictureResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                Intent data = result.getData();
                if (data != null) {
                    Log.d("SendMail", "get PJ");
                    FileMailData file = (FileMailData) data.getSerializableExtra("PIC_FILE_DATA");
                    addFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SendMailMessageFragment newInstance(){
        return new SendMailMessageFragment();
    }

    /**
     * Forwards the arguments read in onCreate under the same keys, plus the composed message and
     * the attachment list.
     */
    private void goToNextStep() {
        getMainActivity().hideSoftKeyboard(messageEditText);
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putSerializable("theme", selectedTheme);
        bundle.putSerializable("sousTheme", selectedSubTheme);
        bundle.putSerializable("disaster", sinistre);
        bundle.putSerializable("infoResiliation", resiliationInfos);
        bundle.putString("messagePredefinie", mailContent);
        bundle.putString("source", source);

        // Avancement de la barre de progression pour l'étape suivante
        if (progress == 0) {
            bundle.putInt("progressBar", 50);
        }else if (progress == 33) {
            bundle.putInt("progressBar", 67);
        }else if (progress == 50){
            bundle.putInt("progressBar", 75);
        }

        // A null contract number becomes empty, so the sent text is "\n" plus the typed message. With contract number
        // "x" and text "hi" it is "x\nhi".
        String mailText = contractBranchNumber;
        if (mailText == null) {
            mailText = "";
        }

        mailText = mailText+"\n";
        mailText = mailText+messageEditText.getText().toString();
        bundle.putString("messageMail", mailText);
        bundle.putSerializable("fileMailDatas", fileMailDatas);

        Fragment fragment = SendMailContactFragment.newInstance();
        fragment.setArguments(bundle);
        // Replaces the container and adds to the back stack, so back from the contact step returns
        // here with the cached rootView. commitAllowingStateLoss lets the commit go through even
        // after the state was saved, at the cost of the transaction possibly being lost on
        // restore.
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, SendMailContactFragment.getFragmentTag())
                .addToBackStack(SendMailContactFragment.getFragmentTag())
                .commitAllowingStateLoss();
    }

    // Sélection d'images
    private void pickImageFromGallery() {
        // Request code 2 is handled in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void pickDocument() {
        // Request code 3 is handled in onActivityResult. addFile still checks the extension of
        // whatever comes back.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, ALLOWED_MIME_TYPES);
        intent.setType("*/*");
        startActivityForResult(intent, 3);
    }

    /**
     * Builds a fresh sheet on each tap of the add-file button.
     */
    private void showAddFileSheet(){
        bottomSheetDialog2 = new BottomSheetDialog(getMainActivity());
        View dialogView = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        app.bottomsheet.BottomSheetAdapter adapter = new app.bottomsheet.BottomSheetAdapter(buildBottomSheetActions(), new app.bottomsheet.BottomSheetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(app.bottomsheet.BottomSheetItem item) {
                if (bottomSheetDialog2 != null) {
                    // Items are told apart by comparing labels with the same string resources that
                    // buildBottomSheetActions uses, so a label changed in one place must be
                    // changed in the other or the click does nothing.
                    if (item.getLabel().equals(getString(R.string.send_mail_take_pic))) {
                        checkCameraPermissionAndPick();
                        bottomSheetDialog2.dismiss();
                    } else if (item.getLabel().equals(getString(R.string.send_mail_add_pic))) {
                        pickImageFromGallery();
                        bottomSheetDialog2.dismiss();
                    } else if (item.getLabel().equals(getString(R.string.send_mail_add_other))) {
                        pickDocument();
                        bottomSheetDialog2.dismiss();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        bottomSheetDialog2.setContentView(dialogView);
        bottomSheetDialog2.show();

        // Set after show(). It clears the field however the sheet is closed, whether by an item
        // click or by dragging it away.
        bottomSheetDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog2 = null;
            }
        });
    }

    // Construction liste bottom sheet
    private List<app.bottomsheet.BottomSheetItem> buildBottomSheetActions() {
        List<app.bottomsheet.BottomSheetItem> bottomSheetActions = new ArrayList<>();
        // Prendre une photo
        app.bottomsheet.BottomSheetItem item = new app.bottomsheet.BottomSheetItem(R.drawable.ic_action_camera_24dp, getMainActivity().getString(R.string.send_mail_take_pic));
        bottomSheetActions.add(item);
        // Ajouter une photo
        item = new app.bottomsheet.BottomSheetItem(R.drawable.ic_action_gallery_24dp, getMainActivity().getString(R.string.send_mail_add_pic));
        bottomSheetActions.add(item);
        // Ajouter un autre document
        item = new app.bottomsheet.BottomSheetItem(R.drawable.ic_action_upload_24dp, getMainActivity().getString(R.string.send_mail_add_other));
        bottomSheetActions.add(item);
        return bottomSheetActions;
    }

    // Ajouter un fichier à la liste
    private void addFile(FileMailData fileData){
        if (fileData != null) {
            if(!ALLOWED_EXTENSIONS.contains(fileData.getExtension())){
                showFormatError(fileData.getExtension());
            }else if(fileData.getSize()>MAX_FILE_SIZE){
                showFileTooBigError(fileData);
            }else{
                // Ajout extension sur nom de fichier
                int posLastDot = fileData.getDisplayName().lastIndexOf('.');
                if(posLastDot>0){
                    String extension = fileData.getDisplayName().substring(posLastDot+1);
                    if(!ALLOWED_EXTENSIONS.contains(extension))
                        fileData.setDisplayName(fileData.getDisplayName()+"."+fileData.getExtension());
                }

                fileMailDatas.add(fileData);
                fileMailAdapter.notifyDataSetChanged();

                // The file stays in the list even when the new total goes over the limit. Example:
                // 4000000 already attached plus 3000000 gives 7000000 > 6000000, so the error
                // dialog shows and updateSendState disables send and add-file until a file is
                // removed.
                totalFileSize += fileData.getSize();

                if(totalFileSize>MAX_FILE_SIZE)
                    showTotalSizeError(fileData);

                updateSendState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called again on resume so the root view gets focus back and receives the back key after
        // returning from another screen.
        setupBackKeyListeners();

        // The page name is built from the theme's getLibelleXiti(), plus the subtheme's when one
        // is set, for example "contacts::envoyer_email_message_" followed by both joined with "_".
        // Nothing is tracked without a theme.
        if(selectedTheme!=null){
            ArrayList<String> categories = new ArrayList<>();
            categories.add("contenu");
            categories.add("contact");
            if(selectedSubTheme!=null){
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::envoyer_email_message_"+selectedTheme.getLibelleXiti()+"_"+selectedSubTheme.getLibelleXiti(), "4", categories);}
            else{
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::envoyer_email_message_"+selectedTheme.getLibelleXiti(), "4", categories);}
        }
        // The toolbar belongs to the activity, so its visibility, title and navigation listener
        // are set again each time this fragment resumes.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.send_mail_title), R.drawable.ic_navbar_back_selector, 1);
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        if(this.progressBar!=null){
            this.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null test covers a stop that happens before onCreateView has found the field.
        if(messageEditText!=null)
            getMainActivity().hideSoftKeyboard(messageEditText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way and go through addFile. Results that are not
        // RESULT_OK or have no data are ignored.
        switch (requestCode) {
            // Sélection de photo
            case 2:
                if (resultCode == getMainActivity().RESULT_OK && data != null) {
                    FileMailData fileData = MailAttachmentUtils.buildFileMailData(data.getData(), true);
                    addFile(fileData);
                }
                break;
            // Sélection d'un autre document
            case 3:
                if (resultCode == getMainActivity().RESULT_OK && data != null) {
                    FileMailData fileData = MailAttachmentUtils.buildFileMailData(data.getData(), true);
                    addFile(fileData);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The first three keys are tested with containsKey, so a key present with a null value
            // sets the field to null. The later keys are tested on their value, so a null value
            // leaves the field as it was.
            if (getArguments().containsKey("mode")) {

                mode = getArguments().getString("mode");
            }
            if (getArguments().containsKey("theme")) {
                selectedTheme = (ThemeContact) getArguments().getSerializable("theme");
            }
            if (getArguments().containsKey("sousTheme")) {
                selectedSubTheme = (SousThemeContact) getArguments().getSerializable("sousTheme");
            }
            if (getArguments().getSerializable("disaster") != null) {
                sinistre = (Sinistre) getArguments().getSerializable("disaster");
            }
            if (getArguments().getSerializable("infoResiliation") != null) {
                resiliationInfos = (InfosResiliation) getArguments().getSerializable("infoResiliation");
            }
            if (getArguments().getString("messagePredefinie") != null) {
                mailContent = getArguments().getString("messagePredefinie");
            }
            if (getArguments().getString("source") != null) {
                source = getArguments().getString("source");
            }
            // The value under this key becomes the contract number prefix used in goToNextStep.
            if (getArguments().getString("AUTRES_CONTART_BRANCHE_NUMERO") != null) {
                contractBranchNumber = getArguments().getString("AUTRES_CONTART_BRANCHE_NUMERO");
            }
            // getInt returns 0 when the key is absent, which goToNextStep maps to 50.
            progress = getArguments().getInt("progressBar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views are inflated and wired only on the first call. Later calls, such as the return
        // from the back stack, reuse rootView with its listeners, text and attachment list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contact_fragment_send_mail_message, container, false);
            messageEditText = rootView.findViewById(R.id.editTextMessage);

            // Runs right after messageEditText is found and before the other views are looked up.
            setupBackKeyListeners();

            progressBar = rootView.findViewById(R.id.progressBarSendMail);
            sendButton = rootView.findViewById(R.id.btnSendMailNext);
            messageInfoText = rootView.findViewById(R.id.tvSendMailMessageInfo);
            messageNoEditableText = rootView.findViewById(R.id.tvMessageNoEditable);

            fileSizeText = rootView.findViewById(R.id.tvMessageSizeFile);
            addFileButton = rootView.findViewById(R.id.btnAddFile);
            addFileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddFileSheet();
                }
            });

            fileMailDatas = new ArrayList<>();
            fileRecyclerView = rootView.findViewById(R.id.recyclerViewDataMail);
            fileRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
            fileMailAdapter = new attachment.AttachmentAdapter(fileMailDatas, new attachment.AttachmentAdapter.OnFileRemoveListener() {
                @Override
                public void onFileRemove(int position) {
                    // The size is read before remove(position), because after removal that index
                    // points to a different file or past the end.
                    totalFileSize -= fileMailDatas.get(position).getSize();
                    fileMailDatas.remove(position);
                    fileMailAdapter.notifyDataSetChanged();
                    BaseActivity.showToast(getMainActivity(), getString(R.string.send_mail_pj_delete_ok));
                    updateSendState();
                }
            });
            fileRecyclerView.setAdapter(fileMailAdapter);

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToNextStep();
                }
            });

            messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Done on an empty message is consumed without moving on. Any other action is
                    // left to the system by returning false.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        if(messageEditText.getText().toString().isEmpty()){
                            //Do noting
                        }else{
                            goToNextStep();
                        }

                        handled = true;

                    }
                    return handled;
                }
            });

            // Only afterTextChanged is used: each edit, including the setText from mailContent
            // below, re-runs updateSendState.
            messageEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSendState();
                }
            });

            FocusHintHelper.setupHintOnFocus(messageEditText,R.string.send_mail_coord_email_message);

            // Builds the read-only summary above the message. Example: theme "A" and subtheme "B"
            // give "A - B", and a disaster or termination line follows after a newline.
            StringBuilder infoMsg = new StringBuilder();
            if (selectedTheme != null) {
                infoMsg.append(selectedTheme.getLibelle());
            }
            if (selectedSubTheme != null) {
                infoMsg.append(" - ");
                infoMsg.append(selectedSubTheme.getLibelle());

            }
            if (sinistre != null) {
                infoMsg.append("\n");
                String evenement = sinistre.getLibelleEvenement();
                if (evenement != null) {
                    // Keeps the part before the first " -": "Vol - garage" becomes "Vol".
                    evenement = evenement.split(" -")[0];
                }
                String immatriculation = "";
                // The vehicle registration is used for a motor claim; otherwise the capitalised
                // risk-object label of the property claim is used; with neither, the text stays
                // empty.
                if (sinistre.getSinistreAUTO() != null && sinistre.getSinistreAUTO().getVehicule() != null) {
                    immatriculation = sinistre.getSinistreAUTO().getVehicule().getNumeroImmatriculation();
                } else if (sinistre.getSinistreIRD() != null) {
                    immatriculation = UiUtils.capitalizeFirst(sinistre.getSinistreIRD().getLibelleObjetDeRisque());
                }
                infoMsg.append(evenement);
                infoMsg.append(" ");
                infoMsg.append(immatriculation);
                if (sinistre.getDateSurvenance() != null) {
                    // The pattern comes from resources and is applied with the French locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
                    infoMsg.append(getString(R.string.send_mail_message_du));
                    infoMsg.append(dateFormat.format(sinistre.getDateSurvenance()));
                }
            } else if (resiliationInfos != null) {
                infoMsg.append("\n");
                StringBuilder s = new StringBuilder();
                // Each contract code is mapped through the inherited themeLabelResIds to a label
                // and joined with ", ", and the last two characters are then cut. Example: labels
                // "Auto" and "Habitation" give "Auto, Habitation, ", then "Auto, Habitation".
                for (String code : resiliationInfos.getContrats()) {
                    s.append(getString(themeLabelResIds.get(code)) + ", ");
                }
                int minus2 = s.length() - 2;

                s.replace(minus2, s.length(), "");
                infoMsg.append(getString(R.string.send_mail_message_resi_contracts, new Object[]{s.toString()}));

            }

            // With a predefined message, an extra note line is added to the summary.
            if(mailContent!=null){
                infoMsg.append("\n");
                infoMsg.append(getString(R.string.send_mail_coord_email_message_auto));
            }

            messageInfoText.setText(infoMsg);

            // setText fires the TextWatcher, so send becomes enabled. The field is then disabled
            // and greyed out, so the user cannot change the predefined text.
            if(mailContent !=null){
                messageEditText.setText(mailContent);
                messageEditText.setEnabled(false);
                messageEditText.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.grey_light));
                messageNoEditableText.setVisibility(View.VISIBLE);
            }

            getMainActivity().dismissLoading();
            // Resets the static pictureIndex field of AddPictureActivity to 1 each time this view
            // is first built.
            AddPictureActivity.pictureIndex = 1;
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 100 launches the camera activity. A denial does nothing, and
        // the user can pick another item in the sheet.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pictureResultLauncher.launch(new Intent(getMainActivity(), AddPictureActivity.class));
        }
    }


}
