/*
 * Checks an identity number string step by step and returns a message string from the decrypt
 * utilities that names the first check to fail, or a success string when every check passes.
 * verifyIdCard first turns the input into a body of digits. It then runs these checks in order:
 * the numeric pattern, the birthday pattern, the year range against the current date, the month
 * and day ranges, the region prefix lookup in getRegionCodes, and finally the weighted check
 * character. The pattern helpers and the region table are rebuilt on every call, so calls share no
 * state.
 */
package app.idcard;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * 验证身份证号码
 */
public class IdCardValidator {

    public static boolean matchesNumericBody(String str){
        // Compiles the pattern on each call and requires the whole string to match, not just a
        // prefix. verifyIdCard runs it on the body before any substring or digit parsing.
        return Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 133)).matcher(str).matches();
    }

    public static boolean matchesDatePattern(String str){
       // Matches the whole string made of year, month and day joined with separators, and runs
       // before the calendar checks so that they only see strings that fit it.
       return Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 125)).matcher(str).matches();
    }

    /**
     * 地区代码表
     */
    public static Hashtable getRegionCodes(){
        // A new Hashtable is filled on every call, so each caller gets its own table. verifyIdCard
        // only asks whether a two-character prefix is a key and never reads the values.
        Hashtable hashtable = new Hashtable();
        {
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 154));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 114));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 72));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 163));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 220));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 50));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 42));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 224));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 148));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 77));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 144));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 230));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 89));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 221));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 96));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 125));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 75));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 66));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 103));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 135));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 82));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 224));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 162));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 252));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 243));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 5));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 242));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 41));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 132));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 34));
            hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 102));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 159));
            hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 240));
        }
        return hashtable;
    }

    /*
     * 返回各项校验对应的结果字符串
     */
    public static String verifyIdCard(String idCard){
        // Eleven check characters indexed by sum % 11, which always falls in 0..10, so the lookup
        // cannot go out of bounds.
        String[] mCs = {HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 242)
                , HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 77)
                , HexDecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 182)
                , Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 18)
                , HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 88)
                , Base64DecryptUtils.decrypt(new byte[]{}, 35)};
        // Seventeen weights, one per body position. Each entry must parse as an integer, or the
        // loop throws and the method returns the failure string.
        String[] cis = {Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 78)
                , Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 198)
                , Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 106)
                , HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 233)
                , HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 212)
                , HexDecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 197)
                , HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 241)
                , Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 18)
                , HexDecryptUtils.decrypt(new byte[]{}, 77)};

        // Any exception below, including a null idCard, an unparsable substring or a date that
        // fails to parse, is caught and reported with the same string as a check-character
        // mismatch.
        try {
            //判断位数
            if(idCard.length() != 15 && idCard.length() != 18){
                // Length is checked first, so the fixed substring offsets below stay in range for
                // every input that passes.
                return HexDecryptUtils.decrypt(new byte[]{}, 251);
            }

            String idCardBody = "";

            // For 18-character input the last character is dropped, since it is the check
            // character compared at the end. For 15-character input all characters are kept and a
            // fixed string is inserted after the six-character prefix.
            if(idCard.length() == 18){
                idCardBody = idCard.substring(0, 17);
            } else if(idCard.length() == 15){
                idCardBody = idCard.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 233) + idCard.substring(6, 15);
            }
            // The body must fit the numeric pattern before any slicing or parsing of its digits.
            if(!matchesNumericBody(idCardBody)){
                return HexDecryptUtils.decrypt(new byte[]{}, 206);
            }

            // Offsets assume the body layout of a six-character prefix, a four-character year, a
            // two-character month and a two-character day.
            String year = idCardBody.substring(6, 10);
            String month = idCardBody.substring(10, 12);
            String day = idCardBody.substring(12, 14);

            //判断生日
            String birthday = year + HexDecryptUtils.decrypt(new byte[]{}, 102) + month
                    + Base64DecryptUtils.decrypt(new byte[]{}, 237) + day;

            if(!matchesDatePattern(birthday)){
                return Base64DecryptUtils.decrypt(new byte[]{}, 72);
            }
            //检查年份有效性：不超过150年且不晚于当前日期
            GregorianCalendar curDay = new GregorianCalendar();
            // The parse pattern must agree with the separators joined into the string below, or
            // parse throws and the catch returns the failure string.
            SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 59));
            // If the current year is Y, a birth year of Y−151 gives 151 > 150 and fails, while
            // Y−150 passes. A parsed date later than now gives a negative millisecond difference
            // and also fails.
            if(curDay.get(Calendar.YEAR) - Integer.parseInt(year) > 150
                      || curDay.getTime().getTime() - sdf.parse(year + Base64DecryptUtils.decrypt(new byte[]{}, 199) + month
                    + Base64DecryptUtils.decrypt(new byte[]{}, 5) + day).getTime() < 0){

                return HexDecryptUtils.decrypt(new byte[]{}, 55);
            }
            //验证月份
            if(Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0){
                // Month 00 or any month above 12 is rejected.
                return HexDecryptUtils.decrypt(new byte[]{}, 76);
            }
           //验证日期
            if(Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0){
                // The day is only bounded to 1..31, whatever the month.
                return Base64DecryptUtils.decrypt(new byte[]{}, 61);
            }
            //验证区域
            String areaCode = idCardBody.substring(0, 2);

            // The region is the first two characters of the body, and a key missing from the table
            // returns the region failure string.
            if(getRegionCodes().get(areaCode) == null){
                return Base64DecryptUtils.decrypt(new byte[]{}, 57);
            }
            //按权重求和计算校验位
            int i = 0, ai = 0, wi = 0, sum = 0;
            // Multiplies each of the 17 body digits by its weight cis[i] and adds them up. For
            // example, a sum of 100 gives 100 % 11 = 1, so mCs[1] is the expected check character.
            for (; i < 17; i++){
                ai = Integer.parseInt(String.valueOf(idCardBody.charAt(i)));

                wi = Integer.parseInt(cis[i]);

                sum += ai * wi;
            }
            String lastChar = mCs[sum % 11];

            String validCard = idCardBody + lastChar;

            // Only 18-character input is compared with the rebuilt number. For 15-character input
            // the computed character is not compared, so it passes once the earlier checks pass.
            if(idCard.length() == 18 && !validCard.equals(idCard)){
                return Base64DecryptUtils.decrypt(new byte[]{}, 179);
            }
        }catch (Exception e){
            // The stack trace is printed, and the caller receives the same string as for a
            // checksum mismatch.
            e.printStackTrace();
            return Base64DecryptUtils.decrypt(new byte[]{}, 179);
        }
        // Reached only when every check above has passed.
        return HexDecryptUtils.decrypt(new byte[]{}, 248);
    }
}
