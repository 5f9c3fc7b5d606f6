/*
 * Prepares mail attachments in an app-specific "sendMail" folder. buildFileMailData resolves a
 * display name and MIME type, copies the URI's content into that folder and, for jpg/jpeg/png,
 * re-encodes it with compressImage before recording sizes in FileMailData. Other helpers create
 * named or timestamped image files.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MailAttachmentUtils {

    /**
     * The JPEG bytes are written to sendMail/<name of imageFile>. The input File is returned, so
     * the result holds the compressed data only when imageFile is already in sendMail, as it is
     * for buildFileMailData.
     */
    public static File compressImage(File imageFile) {

        try {

            ByteArrayOutputStream byteArrayInputStream;

            Bitmap originBitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile));

            int imageSize = originBitmap.getHeight()*originBitmap.getWidth();
            // Au-delà de ce nombre de pixels, l'image est réduite
            int maxSize = 4085760;
            if (imageSize>maxSize){

                // The pixel ratio is divided as integers before the square root. For example,
                // 40,000,000 pixels gives 40000000/4085760 = 9, so sqrt gives 3 and div is 6. Any
                // image just over the limit gets div 2.
                int div = (int)(Math.sqrt(imageSize/maxSize))*2;

                originBitmap = Bitmap.createScaledBitmap(originBitmap, originBitmap.getWidth()/div, originBitmap.getHeight()/div, true);
            }

            byteArrayInputStream = new ByteArrayOutputStream();
            int qualityValue = 90;
            originBitmap.compress(Bitmap.CompressFormat.JPEG, qualityValue, byteArrayInputStream);


            //Si le fichier a une taille supérieure à 500Ko on baisse sa qualité de 10%
            while(byteArrayInputStream.toByteArray().length > 500000 & qualityValue>60)
            {
                // Quality drops from 90 to 80, 70 and then 60. There are at most three
                // re-encodings, and the result may still exceed 500,000 bytes.
                qualityValue -=10;
                byteArrayInputStream = new ByteArrayOutputStream();
                originBitmap.compress(Bitmap.CompressFormat.JPEG, qualityValue, byteArrayInputStream);
            }

            File imgFile = new File(getSendMailDirectory().getAbsolutePath()+"/"+imageFile.getName());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            byte[] bytes = byteArrayInputStream.toByteArray();
            bos.write(bytes);
            bos.flush();
            bos.close();

        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return imageFile;
    }

    private static void copyStream(InputStream input, File output)
    {
        try {
            OutputStream os = new FileOutputStream(output);

            byte[] b = new byte[1024];
            int sz;
            // read returns -1 at end of stream, which ends the loop. Both streams are closed after
            // the copy.
            while ((sz=input.read(b)) > 0) {
                os.write(b, 0, sz);
            }
            os.close();
            input.close();

        }catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Only builds the path sendMail/image_<id>.jpg. No file is created on disk.
     */
    public static File createImageFile(int id) throws IOException {

        // Create an image file name
        String imageName = "image"+"_"+id;
        String imageFileName = imageName;
        return new File(getSendMailDirectory(),imageFileName+".jpg");
    }



    public static File createPictureFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // createTempFile creates an empty file right away, with a unique name between the prefix
        // and ".jpg", in the shared Pictures directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }


    private static File getSendMailDirectory() {

        // An app-specific external directory. It is created on first use, so callers can write
        // into it directly.
        File externalStorage = new File(MaafApp.getContext().getExternalFilesDir(null), "sendMail");

        if (!externalStorage.exists()){
            externalStorage.mkdirs();
        }

        return externalStorage;
    }

    private static String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals("content")) {
            ContentResolver cr = MaafApp.getContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            // For non-content URIs the type comes only from the extension in the URI text. When no
            // type is known for that extension, the result is null.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    @SuppressLint("Range")
    public static FileMailData buildFileMailData(Uri uri,Boolean isCompression){
        Log.i("ChooseFile","URI : "+uri.getAuthority());

        final FileMailData fileData = new FileMailData();


        try{

            //Si c'est une Uri de type Content alors on extrait le nom du fichier du cursor
            if (uri.getScheme().equals("content")) {
                // The display name is read only when the cursor has a first row. Otherwise it
                // stays unset.
                Cursor cursor = MaafApp.getContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileData.setDisplayName(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                    cursor.close();
                }
            }

            // Si c'est une Uri de type file alors on prend tout simplement le nom du fichier sans chemin absolu
            else if (uri.getScheme().equals("file")){
                String[] uriPath = uri.getPath().split("/");
                fileData.setDisplayName(uriPath[uriPath.length-1]);
            }

            //On prépare le fichier PJ en le stockant dans le dossier sendMail de l'application
            fileData.setMimeType(getMimeType(uri));
            // The MIME type is looked up a second time, and the extension is derived from it. The
            // compression check depends on that extension.
            fileData.setExtension(MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(uri)));

            // Le nom fourni par le fournisseur de contenu ne doit pas sortir du dossier sendMail
            String displayName = fileData.getDisplayName();
            // getName keeps only the last path segment. For example, "../x.jpg" becomes "x.jpg".
            String localFileName = displayName != null ? new File(displayName).getName() : displayName;
            File localFile = new File(getSendMailDirectory().getAbsolutePath()+"/"+localFileName);
            copyStream(MaafApp.getContext().getContentResolver().openInputStream(uri), localFile);

            // A null isCompression throws here. The catch below then returns
            // fileData partly filled, never null.
            if (isCompression && ("jpg".equals(fileData.getExtension()) || "jpeg".equals(fileData.getExtension())
                    || "png".equals(fileData.getExtension())) ){

                // The size before compression is taken first, because compressImage writes over
                // the same path.
                double fileSizeInitial = localFile.length();
                fileData.setFile(MailAttachmentUtils.compressImage(localFile));
                fileData.setSizeOrigin(fileSizeInitial);
            }else {
                fileData.setFile(localFile);
            }

            // Measured after any compression, so size and sizeOrigin differ only for compressed
            // images.
            fileData.setSize(fileData.getFile().length());

            return fileData;


        }catch (Exception e){

            e.printStackTrace();
        }
        return fileData;

    }
}
