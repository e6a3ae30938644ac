/*
 * Holds app-wide state as public static fields shared across screens, such as selected images,
 * chosen audio, text, font, frame and filter choices. It also offers small helpers for screen
 * size, dp conversion, toasts, storage paths and resolving content URIs to file paths. Every field
 * is mutable and shared, so a screen that changes one affects every other screen reading it.
 */
package com.bririnex.slideshow.creator.appsinginc.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.model.ImageSelect;
import com.bririnex.slideshow.creator.appsinginc.model.SelectBucketImage;
import com.bririnex.slideshow.creator.appsinginc.sticker.StickerData;

import java.util.ArrayList;

public class Utils {

	public static String Temp_URL;
	public static Bitmap bitmap;
	public static String themeName;
	public static int imgCount;
	public static int btnSelection;

	public static int width;
	/**
	 * -1 marks that no audio track is chosen yet; framePostion, pos and filterIndex use the same
	 * sentinel.
	 */
	public static int audioSelected=-1;
	public static int height;
    public static int audioDuration;
    public static int textFont;
    public static int isoriginalimage;
    public static Typeface tf;
    public static String selectedText = "";

    public static final float DEFAULT_FONT_SCALE = 1f;
	public static boolean isFromOnlineFrame;
	public static int framePostion=-1;
	public static String onlineFramePath;
    public static ArrayList<SelectBucketImage> imageUri = new ArrayList<>();

    public static ArrayList<String> createImageList = new ArrayList<String>();


    public static ArrayList<String> selectedImagesUri = new ArrayList<String>();
    public static ArrayList<String> myUri = new ArrayList<String>();
    public static ArrayList<String> tempuri = new ArrayList<String>();
    public static ArrayList<String> fileListanimation = new ArrayList<>();
    public static ArrayList<String> fileListanimation2 = new ArrayList<>();
    public static ArrayList<ImageSelect> selectImageList = new ArrayList<>();
    public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<StickerData>();


	public static int selectedPos;


    public static String getPath(Context c) {
        // Builds the app folder path as the external storage root plus "/" plus the app_name
        // string; the folder is not created here.
        return Environment.getExternalStorageDirectory().getPath() + "/" + c.getResources().getString(R.string.app_name);
    }

    public static int getScreenWidth() {
        // Uses system-wide display metrics, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void showToast(Context activity, String strToast) {
        Toast.makeText(activity, strToast, Toast.LENGTH_LONG).show();

    }


    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Multiplies by density and truncates toward zero: 10 dp at density 2.625 gives 26.25,
        // returned as 26.
        return (int) (dp * displayMetrics.density);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // Queries only the "_data" column; when the cursor has no row the result is null, and the
        // cursor is closed either way before returning.
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        cursor.close();
        return path;
    }

    public static int pos = -1;
	public static int Temp_Position;
	public static int filterIndex = -1;

}
