/*
 * Shows images inside an EditText as ImageSpans laid over the HTML text that stands for them, and
 * rebuilds or strips that markup. getBitmapMime builds a "<p><img .../></p>" tag followed by an
 * <lca> block holding the local file path. displayByText later finds those pairs in saved text and
 * draws the local file over each one. getPusblishString removes the path and vote blocks before
 * the text is sent. SetInnerView must run before any image is decoded, because imagewidth comes
 * from the EditText's size.
 */
package com.welrozo.bbs.core.module.group.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.welrozo.framework.android.util.BitmapTransforms;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextCtrl {

    EditText ImgEdit;
    Context context;
    ArrayList<String> localPathList;
    /**
     * Both values are read from the EditText in SetInnerView and stay 0 until then.
     */
    int imagewidth, imagehight;

    public EditTextCtrl(Context context, EditText imgedit){
        ImgEdit = imgedit;
        this.context = context;
    }

    public EditTextCtrl(Context pcontext){
        context = pcontext;
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();

    }


    /**
     * View.getWidth and getHeight return 0 before layout, so this must run after the EditText has
     * been laid out.
     */
    public void SetInnerView(EditText imgedit){
        ImgEdit = imgedit;
        imagewidth = ImgEdit.getWidth();
        imagehight = ImgEdit.getHeight();
    }



    /**
     * The span covers the whole string, so the tag and path text are hidden behind one image.
     * Returns null when the local file cannot be decoded.
     */
    public SpannableString getBitmapMime(String localPath, String UrlPath) {
        String pathString = "<p><img src=\"" + UrlPath + "\"/></p>" +"<lca>"+localPath+"</lca>";
        SpannableString imgpathSS = new SpannableString(pathString);
        Bitmap bitmap = BitmapTransforms.decodeCompressedFile(localPath, imagewidth,1280);
        if (bitmap==null) return null;
        // 寻找image里面的bitmap,插入spannable span
        ImageSpan span = new ImageSpan(context, bitmap);
        imgpathSS.setSpan(span, 0, pathString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgpathSS;
    }


    /**
     * No <lca> block is added, so displayByText cannot restore this image from saved text later.
     */
    public SpannableString getBitmapUrl(String localPath, String UrlPath) {
        String imagePath = "<p><img src='"+UrlPath+"'/></p>";
        SpannableString spannableString = new SpannableString(imagePath);
        Bitmap bitmap = BitmapTransforms.decodeScaledFileByWidth(localPath,300);
        if(bitmap ==null) return null;

        // 寻找image里面的bitmap,插入spannable span
        ImageSpan span = new ImageSpan(context, bitmap);
        spannableString.setSpan(span, 0, imagePath.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }



    /**
     * Inserts a newline at the cursor, puts the image text right after it, and moves the cursor
     * past both. For example, with the cursor at 4 and a span of length 30, the cursor ends at 35.
     * A null span is ignored.
     */
    public void insertIntoEditText(SpannableString ss) {

        if (ss==null) return;
        Editable et = ImgEdit.getText();
        int start = ImgEdit.getSelectionStart();
        et.insert(start, "\n");
        et.insert(start + "\n".length(), ss);

        ImgEdit.setText(et);
        ImgEdit.setSelection(start + ss.length() + "\n".length());
        ImgEdit.postInvalidate();
    }



    /**
     * Counts each <p><img .../></p> tag, whether or not an <lca> block follows it.
     */
    public int parserPathCount(String htmlString) {
        int count = 0;

        String patten = "<p><img [^<>]*/></p>";
        Pattern p = Pattern.compile(patten);
        Matcher m = p.matcher(htmlString);

        while(m.find()) {
            String path = m.group().trim();
            path = path.replaceAll("\\s*","");
            count++;
        }
        return count;
    }



    public void displayByText(String htmltext) {

        String patten = "<lca>[^<>]*</lca>";

        Pattern p = Pattern.compile(patten);
        Matcher m = p.matcher(htmltext);

        ArrayList<String> pathlist = new ArrayList<String>(); //此数组存放每个图片地址

        // The first pass collects the local path of each <lca> block, in text order.
        while(m.find()) {
            int len = 5;
            String path = m.group().trim();
            path = path.replaceAll("\\s*","");
            // Drops the 5-character <lca> and the 6-character </lca>. For example,
            // <lca>/a.jpg</lca> has 17 characters and gives substring(5, 11), which is /a.jpg.
            if (path.length()>10) {
                path = path.substring(len, path.length()-6 );
                pathlist.add(path);
            } else {
                pathlist.add(null);
            }
        }
        //display
        patten = "<p><img [^<>]*/></p>"+"<lca>[^<>]*</lca>";
        // The second pass matches each tag-and-path pair. Its count-th match takes the count-th
        // path from the first pass, and the image is spread over the whole pair.
        p = Pattern.compile(patten);
        m =p.matcher(htmltext);
        SpannableString spannableString = new SpannableString(htmltext);

        int count =0;
        while (m.find()){
            String path = pathlist.get(count++);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Reads only the image bounds without decoding pixels, to choose the target size.
            opts.inJustDecodeBounds = true;
            Bitmap bitmap =  BitmapFactory.decodeFile(path, opts);
            int sw = opts.outWidth;
            int sh = opts.outHeight;
            int dw=0,dh = 0;
            // Wide images are shrunk to fit imagewidth minus 50, keeping the aspect ratio. For
            // example, with imagewidth 1080 the limit is 1030, and a 2060x1000 image gives rate 2
            // and a target of 1030x500. Smaller images keep their size.
            float rate = (float)sw/(imagewidth-50);
            if (sw>(imagewidth-50)) {
                dw = imagewidth-50;
                dh = (int) (sh/rate);
            }
            else {
                dw = sw; dh = sh;
            }
            bitmap = BitmapTransforms.decodeCompressedFile(path,dw,dh);
            // An image that fails to decode leaves its tag text visible.
            if (bitmap==null) continue;
            ImageSpan span = new ImageSpan(context, bitmap);
            spannableString.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ImgEdit.setText(spannableString);
    }


    /**
     * Removes every <lca> block and every <vote> block (matched non-greedily, across lines), then
     * turns each newline into <br/>.
     */
    public String getPusblishString(String htmlString) {
        String tmpstring = htmlString.replaceAll("<lca>[^<>]*</lca>","")
                .replaceAll("<vote>[\\s\\S]*?</vote>", "");
        return tmpstring.replaceAll("\\n","<br/>") ;
    }




}
