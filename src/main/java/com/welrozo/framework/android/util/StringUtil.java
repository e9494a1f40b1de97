package com.welrozo.framework.android.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.welrozo.framework.android.ui.view.RedDotTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

    /**
     * 连接字符串，每段字符串显示对应的颜色
     *
     * @param strings 源字符串数组
     * @param fcolors 颜色数组
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder buildColoredText(String strings[], int fcolors[]) {
        // The full text is joined first so the spans can index into one buffer; each color i then
        // covers exactly the characters of strings[i], tracked by cursor. Example: {"ab","cde"}
        // with two colors gives spans [0,2) and [2,5).
        StringBuffer destText = new StringBuffer();
        for (int i = 0; i < strings.length; i++)
            destText.append(strings[i]);
        SpannableStringBuilder ssb = new SpannableStringBuilder(destText.toString());
        int cursor = 0;
        for (int i = 0; i < fcolors.length; i++) {
            int len = strings[i].length();
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at a span's end takes that span's
            // color, while text inserted at its start does not.
            ssb.setSpan(new ForegroundColorSpan(fcolors[i]), cursor, cursor + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cursor += len;
        }
        return ssb;
    }

    /**
     * 如果 null 或者 "null" 或者空返回"" 内部已调用{@link String#trim}
     *
     * @param s 输入值
     * @return java.lang.String
     */
    public static String trimOrEmpty(String s) {
        // Trimming before the comparison means " null " is also treated as empty; the trim on
        // return then strips surrounding spaces from any other input.
        if (s == null || "null".equals(s.trim())) {
            s = "";
        }
        return s.trim();
    }

    /**
     * 获取汉字宽度，每个汉字算2
     */
    public static int getCjkWidth(String s) {
        // Only characters in the class count, two each; every other character adds nothing, so
        // "ab中" gives 2, and null or empty gives 0.
        int valueLength = 0;
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                String temp = s.substring(i, i + 1);
                if (temp.matches("[\u0391-\uFFE5]")) {
                    // 获取一个字符
                    valueLength += 2;
                }
            }
        }
        return valueLength;
    }

    /**
     * 获取宽度，2*cjk
     */
    public static int getDisplayWidth(String value) {
        // Same rule as getCjkWidth, except every other character adds 1, so "ab中" gives 4.
        int valueLength = 0;
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < value.length(); i++) {
                String temp = value.substring(i, i + 1);
                if (temp.matches("[\u0391-\uFFE5]")) {
                    // 获取一个字符
                    valueLength += 2;
                } else {
                    // 获取一个字节
                    valueLength++;
                }
            }
        }
        return valueLength;
    }

    /**
     * 按照cjk，2，返回宽度达到 wantWidth 的下标，达不到返回0
     */
    public static int findWidthIndex(String value, int wantWidth) {
        // Walks the same weights as getDisplayWidth and returns the index of the character at
        // which the running width first reaches wantWidth. Example: "ab中d" with wantWidth 3
        // reaches 4 at index 2 and returns 2. If the whole string never reaches wantWidth, 0 is
        // returned, the same value as reaching it at index 0.
        int width = 0;
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                // 获取一个字符
                width += 2;
            } else {
                // 获取一个字节
                width++;
            }
            if (width >= wantWidth) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 判断是否为手机号码
     */
    public static Boolean isPhoneNumber(String mobiles) {
        Boolean isCorrect = false;
        try {
            // The pattern requires exactly 11 digits: a three-digit prefix starting 13, 15 or 18
            // from the listed sets, then 8 more digits. A null input makes matcher throw; that is
            // caught and false is returned.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            isCorrect = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCorrect;
    }

    public static Boolean isAlphanumeric(String input) {
        Boolean alphanumeric = false;
        // matches needs the whole string to match, so empty input gives false; a null input
        // throws.
        if (input.matches("^[A-Za-z0-9]+$")) alphanumeric = true;
        return alphanumeric;
    }

    public static Boolean isDigits(String input) {
        Boolean digits = false;
        if (input.matches("^[0-9]+$")) digits = true;
        return digits;
    }

    public static Boolean isEmail(String input) {
        Boolean email = false;
        if (input.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"))
            email = true;
        return email;
    }

    public static Boolean isAllChinese(String inputString) {
        // Starts true, so null or empty input returns true; any character outside the class sets
        // it to false, and the loop still scans to the end.
        Boolean all = true;
        if (!TextUtils.isEmpty(inputString)) {
            for (int i = 0; i < inputString.length(); i++) {
                String temp = inputString.substring(i, i + 1);
                if (!temp.matches("[\u0391-\uFFE5]")) {
                    all = false;
                }
            }
        }
        return all;
    }

    public static Boolean containsChinese(String inputString) {
        // Becomes true once any character is in the class; null or empty input returns false.
        Boolean contains = false;
        if (!TextUtils.isEmpty(inputString)) {
            for (int i = 0; i < inputString.length(); i++) {
                String temp = inputString.substring(i, i + 1);
                if (temp.matches("[\u0391-\uFFE5]")) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    public static String readStream(InputStream is) {
        // InputStreamReader here decodes with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder buffer = new StringBuilder();
        String line;
        try {
            while ((line = in.readLine()) != null) {
                // readLine strips "\r\n", "\n" or "\r", so every line ending comes back as "\n".
                buffer.append(line + "\n");
            }
            // Removes only the single "\n" appended after the last line, so a stream holding
            // "a\nb" comes back as "a\nb". On an IOException the text read so far is returned.
            if (buffer.indexOf("\n") != -1 && buffer.lastIndexOf("\n") == (buffer.length() - 1)) {
                buffer.delete(buffer.lastIndexOf("\n"), buffer.lastIndexOf("\n") + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here on every path, so callers must not reuse it after this
                // call.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * input-->184-09-8 7:23 output-->184-09-08 07:23
     */
    public static String padTimeParts(String time) {
        // Null or empty input returns null; otherwise the result is rebuilt from the
        // space-separated parts.
        String result = null;
        StringBuilder s = new StringBuilder();

        try {
            if (TextUtils.isEmpty(time)) {
                return result;
            }
            // Only parts containing '-' or ':' are kept, and any other part is dropped. Date parts
            // are padded piece by piece and rejoined with '-', time parts with ':', as in
            // "184-09-8 7:23" to "184-09-08 07:23".
            String[] parts = time.split(" ");

            if (parts.length > 0) {
                for (String p : parts) {
                    if (p.indexOf("-") != -1) {
                        String[] pItems = p.split("-");
                        for (int i = 0; i < pItems.length; ++i) {
                            s.append(padToTwoDigits(pItems[i]));

                            if (i < pItems.length - 1) {
                                s.append("-");
                            }
                        }
                    } else if (p.indexOf(":") != -1) {
                        // The space goes before every part containing ':', so a time with no date
                        // part gains a leading space, e.g. "7:23" gives " 07:23".
                        s.append(" ");
                        String[] pItems = p.split(":");
                        for (int i = 0; i < pItems.length; ++i) {
                            s.append(padToTwoDigits(pItems[i]));

                            if (i < pItems.length - 1) {
                                s.append(":");
                            }
                        }
                    }
                }
            }

            result = s.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 两位数
     */
    public static String padToTwoDigits(String s) {
        String result = s;

        try {
            // Only strings of length 0 or 1 gain a leading "0": "" becomes "0", "5" becomes "05",
            // "123" stays as is. A null input throws inside the try, is caught, and null is
            // returned.
            if (s.length() <= 1) {
                result = "0" + s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 摘抄
     *
     * @param value 源
     * @param limit cjk算2，gbk
     */
    public static String truncate(String value, int limit) {
        return truncateWithSuffix(value, limit, "");
    }

    /**
     * 带尾部，默认按照cjk算2
     */
    public static String truncateWithSuffix(String value, int limit, String suffix) {
        int charNum = 0;
        // A value whose GBK byte length is within limit, null included, is returned unchanged.
        // Otherwise chars are copied until a running count reaches limit, counting 2 for a char
        // above 256 and 1 otherwise, and the suffix is added only at that point. Example: "中文abc"
        // with limit 4 copies "中文" (count 4) and returns it plus the suffix.
        if (getByteLength(value, "GBK") > limit) {
            StringBuffer sb = new StringBuffer(limit);

            for (char c : value.toCharArray()) {
                sb.append(c);

                if (c > 256) {
                    charNum += 2;
                } else {
                    charNum++;
                }

                if (charNum >= limit) {
                    if (suffix != null) sb.append(suffix);

                    break;
                }
            }

            return sb.toString();
        } else {
            return value;
        }
    }

    /**
     * 返回marker位置+offset之后的字符串
     */
    public static String substringAfterOffset(String text, String marker, int offset) {
        String result = "";

        // Null or empty text returns "".
        if (TextUtils.isEmpty(text)) return result;

        // If marker is absent, or index + offset is at or past the end of text, the result stays
        // "".
        int index = text.indexOf(marker);

        // The offset is counted from the start of marker, not its end. Example: ("a=1&b=2", "b=", 2)
        // gives "2".
        if (index != -1 && text.length() > index + offset)
            result = text.substring(index + offset);

        return result;
    }

    /**
     * 获取字节长度
     *
     * @param value    源
     * @param encoding 编码格式
     * @return 字节长度
     */
    public static int getByteLength(String value, String encoding) {
        int byteSize = 0;

        // Null or empty input gives 0 without encoding; an unsupported encoding name is caught and
        // also gives 0.
        if (value != null && value.length() != 0) {
            try {
                byteSize = value.getBytes(encoding).length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return byteSize;
    }

    /**
     * 文件size
     *
     * @return String
     */
    public static String formatFileSize(long fileSize) {
        String size = "B";
        // Each step divides by 1024 with a right shift, dropping the fraction: 1536 gives "1K",
        // 1023 gives "1023B", and sizes of 1024G or more still end in "G".
        if (fileSize >= 1024) {
            size = "K";
            fileSize = fileSize >> 10;
            if (fileSize >= 1024) {
                size = "M";
                fileSize = fileSize >> 10;
                if (fileSize >= 1024) {
                    size = "G";
                    fileSize = fileSize >> 10;
                }
            }
        }
        return fileSize + size;
    }

    public static long ipToLong(String ip) {
        ip = ip.replace(".", ",");
        String[] parts = ip.split(",");

        return (
                (Long.valueOf(parts[0]) << 24)
                        | (Long.valueOf(parts[1]) << 16)
                        | (Long.valueOf(parts[2]) << 8)
                        | (Long.valueOf(parts[3]))
        );
    }

    public static double parseDoubleOrDefault(String v) {
        // Any parse failure, null included, leaves -1, so a real -1 cannot be told apart from bad
        // input.
        double r = -1L;

        try {
            r = Double.parseDouble(v);
        } catch (Exception e) {
        }
        return r;
    }

    public static int parseIntOrDefault(String v) {
        // As parseDoubleOrDefault; text outside the int range also gives -1.
        int r = -1;

        try {
            r = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Same as parseIntOrDefault: -1 for text that is not an int.
     */
    public static int toInt(String v) {
        return parseIntOrDefault(v);
    }

    public static boolean isMobileNumber(String number) {
        // Accepts exactly 11 digits starting with 1 followed by 3, 4, 5 or 8; a null input throws.
        Pattern p = Pattern.compile("^[1][3458][0-9]{9}$");
        Matcher m = p.matcher(number);
        Pattern p1 = Pattern.compile("^[1][3458][0-9]{9}$");
        Matcher m1 = p1.matcher(number);
        return m.matches() || m1.matches();
    }

    /**
     * 获取百分比形式
     *
     * @param minDigits 保留小数位
     * @return String
     */
    public static String formatPercent(int x, int total, int minDigits) {
        String result = "";// 接受百分比的值
        double x_double = x * 1.0;
        double tempresult = 0;
        // A zero total returns "" instead of dividing. Example: (1, 3, 1) formats 0.333… as
        // "33.3%"; the symbol and separators follow the default locale.
        if (total == 0) return result;
        tempresult = x_double / total;
        // 格式化百分比
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(minDigits);// 保留 minDigits 位小数
        result = nf.format(tempresult);
        return result;
    }

    /**
     * 判断字符串是否非空白
     *
     * @return boolean
     */
    public static boolean isNotBlank(String cs) {
        // Whitespace-only text counts as blank.
        return cs != null && cs.trim().length() > 0;
    }

    /**
     * 替换参数串中 key 对应的值
     */
    public static String replaceQueryParam(String query, String key,
                                           String value) {

        // 替换class的参数
        if (isNotBlank(query) && isNotBlank(value)) {
            // Everything before "key=" is kept, the old value up to the next '&' is replaced, and
            // the rest from that '&' on is appended. Example: ("a=1&b=2&c=3", "b", "9") gives
            // "a=1&b=9&c=3". A blank query or value, or a missing key, returns query unchanged.
            int keyIndex = query.indexOf(key + "=");
            if (keyIndex != -1) {
                StringBuilder replaced = new StringBuilder();
                replaced.append(query.substring(0, keyIndex)).append(key + "=")
                        .append(value);
                int where = query.indexOf("&", keyIndex);
                if (where != -1) {
                    replaced.append(query.substring(where));
                }

                query = replaced.toString();
            }
        }
        return query;
    }

    /**
     * 绑定消息数字
     *
     * @param isNumeric 内容是否为数字
     */
    public static void bindBadge(Context ctx, final RedDotTextView view, String txt, boolean isNumeric) {

        // 如果是数字加以判断
        if (isNumeric) {
            // 判断是否超过两位数
            boolean isNumber = true;
            // Numeric text above 99 is shown as "99+"; text that does not parse is shown as given.
            int count = 0;
            try {
                count = Integer.parseInt(txt);
            } catch (Exception e) {
                isNumber = false;
            }
            if (isNumber) {
                if (count > 99) {
                    txt = "99+";
                }
            }
        }

        // 不超过一个汉字长度则圆，超过则圆角
        boolean isMsgNumOverflow = false;
        try {
            // The GBK byte length picks the shape: up to 2 bytes, such as "7" or "99", gives a
            // circle; more, such as "99+" with 3, gives a wider pill.
            int num = txt.getBytes("GBK").length;
            if (num > 2) {
                isMsgNumOverflow = true;
            }
        } catch (Exception e) {
        }

        // Non-numeric text always takes the pill path. Width is set to WRAP_CONTENT now and again
        // when the posted Runnable runs on the view's message queue.
        if (isMsgNumOverflow || !isNumeric) {
            view.setPadding(10, 0, 10, 0);
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams param = view.getLayoutParams();
                    param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setRadius(20);
                }
            });

            view.setRadius(20);
        } else {
            view.setPadding(2, 0, 2, 0);
            // A circle uses the view's height as its minimum width; a height of 0 means the view
            // is not laid out yet, so the work is posted and reads getHeight then.
            int height = view.getHeight();
            if (height == 0) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = view.getHeight();
                        view.setMinWidth(height);
                        view.setRadius(60);
                    }
                });
            } else {
                view.setMinWidth(height);
                view.setRadius(60);
            }
        }
        view.setText(txt);
    }

    /**
     * 复制到剪切板
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(String toBeCopied, Context ctx, String label) {
        // Below HONEYCOMB the android.text ClipboardManager is used, which takes plain text and
        // ignores label; later versions use the android.content one with a ClipData carrying
        // label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(toBeCopied);
        } else {

            android.content.ClipboardManager cm = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(label, toBeCopied));
        }

    }

    /**
     * 判断字符串是否为整数
     */
    public static boolean isInteger(String s) {
        boolean result = false;
        try {
            // Null, non-numeric or out-of-range text makes parseInt throw NumberFormatException,
            // giving false.
            Integer.parseInt(s);

            result = true;
        } catch (NumberFormatException e) {
            result = false;
        }

        return result;
    }
}
