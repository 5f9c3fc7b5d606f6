package com.brarivex.app.appmobile.ui.activity.contact.sendMail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;

import java.io.File;
import java.io.IOException;

import app.util.MailAttachmentUtils;

public class AddPictureActivity extends AppCompatActivity {

    /**
     * Static, so every instance in the process shares it. Each file created moves it up by one, so
     * photos get distinct indexes.
     */
    public static int pictureIndex = 1;
    private File pictureFile = null;

    @Override
    public void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code passed to startActivityForResult in onCreate.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // delayed finish when the file had to be recreated, immediate finish otherwise
                boolean finishActivity = true;
                // pictureFile is null after recreation, because it is not saved and onCreate skips
                // creating it. The pre-decrement reuses the last index: with pictureIndex at 4
                // this recreates file 3 and leaves the counter at 4.
                if (pictureFile == null) {
                    try {
                        pictureFile = MailAttachmentUtils.createImageFile(--pictureIndex);
                        pictureIndex++;
                    } catch (IOException e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                }else{
                    finishActivity = false;
                }
                // The result's name and length come from the returned, compressed file.
                pictureFile = MailAttachmentUtils.compressImage(pictureFile);
                FileMailData picFileData = new FileMailData(pictureFile.getName(),
                        pictureFile.length(), "jpg", "image/jpeg", pictureFile);
                Intent res = new Intent();
                res.putExtra("PIC_FILE_DATA", picFileData);
                setResult(RESULT_OK, res);
                if (finishActivity) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                    return;
                }
            }
            // Also reached on cancel. No result is set then, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pictureIndex = savedInstanceState.getInt("PICTURE_INDEX", pictureIndex);
        }
        // After recreation the camera result comes back through onActivityResult instead of the
        // camera being launched again.
        if(savedInstanceState == null) {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Create the File where the photo should go
            try {
                // On failure pictureFile stays null and the camera is not launched.
                pictureFile = MailAttachmentUtils.createImageFile(pictureIndex);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (pictureFile != null) {
                pictureIndex++;

                // The authority must match the FileProvider declared for the app. The camera
                // writes the full image to this URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this,
                                "com.brarivex.maafetmoi.fileprovider",
                                pictureFile));
                takePictureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                try {
                    // Without a camera app the exception is only logged and the activity stays
                    // open.
                    startActivityForResult(takePictureIntent, 1);
                }catch(ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PICTURE_INDEX", pictureIndex);
    }
}
