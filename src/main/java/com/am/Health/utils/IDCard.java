/*
 * Checks an 18-character resident ID number in stages: length, digits, birth date, date range,
 * then the check character. It returns the message of the first check that fails.
 */
package com.am.Health.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 18 位居民身份证号码校验
 */
public class IDCard {

    /**
     * Weights for the first 17 digits, by position.
     */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 号码有效时返回 ""，否则返回错误信息
     */
    public static String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String ai = IDStr.substring(0, 17);
        if (!ai.matches("\\d{17}")) {
            return "身份证号码前17位应该都为数字。";
        }

        // 出生年月日
        String birthday = ai.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // Non-lenient parsing with a ParsePosition returns null for impossible dates such as month
        // 13 or day 32, instead of rolling them over.
        if (format.parse(birthday, new ParsePosition(0)) == null) {
            return "身份证生日无效。";
        }
        Date birth = format.parse(birthday);
        Calendar now = Calendar.getInstance();
        // Rejects birth years more than 150 before the current year and birthdays later than now.
        if (now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)) > 150
                || birth.getTime() > now.getTimeInMillis()) {
            return "身份证生日不在有效范围。";
        }

        // 校验码（ISO 7064 MOD 11-2）
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (ai.charAt(i) - '0') * WEIGHT[i];
        }
        // e.g. a weighted sum of 90 gives 90 % 11 = 2, so the last character must be X.
        char check = CHECK_CODE[sum % 11];
        // Upper-casing accepts a lowercase x as the check character.
        if (Character.toUpperCase(IDStr.charAt(17)) != check) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "";
    }
}
