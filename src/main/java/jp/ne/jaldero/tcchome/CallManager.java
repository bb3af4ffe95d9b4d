/*
 * Places phone calls and classifies dialed numbers. canPrefix decides whether a number may take
 * the fixed PREFIX, addPrefixToNumber and delPrefixToNumber add or strip it, and getDialFormat
 * formats a number for display. addPrefixToNumber strips before adding, so the prefix is never
 * doubled. Every method expects a non-null string, and null throws NullPointerException.
 */
package jp.ne.jaldero.tcchome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallManager {
    private static final String NON_NOTIFICATION = "184";
    private static final String PREFIX = "0037692";
    private Context mContext;

    public CallManager(Context context){
        mContext = context;
    }
    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission, which PermissionManager
     * requests.
     */
    public void call(String telNo){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNo));
        mContext.startActivity(intent);
    }
    /**
     * Example: "1840312345678" loses "184" in delPrefixToNumber and becomes "0312345678", so the
     * result is "00376920312345678". Passing that result in again gives the same string.
     */
    public String addPrefixToNumber(String phoneNumber){
        return PREFIX + delPrefixToNumber(phoneNumber);
    }
    /**
     * Order matters: NON_NOTIFICATION is removed before PREFIX. So NON_NOTIFICATION + PREFIX +
     * "03..." loses both, while PREFIX + NON_NOTIFICATION + "03..." loses only PREFIX.
     */
    public String delPrefixToNumber(String phoneNumber){
        String plainNumber = phoneNumber;
        if(plainNumber.startsWith(NON_NOTIFICATION)){
            plainNumber = plainNumber.replaceFirst(NON_NOTIFICATION,"");
        }
        if(plainNumber.startsWith(PREFIX)){
            plainNumber = plainNumber.replaceFirst(PREFIX,"");
        }
        return plainNumber;
    }
    public String getDialFormat(String number){
        Editable editable = Editable.Factory.getInstance().newEditable(number);
        // formatJapaneseNumber rewrites the Editable in place, which is why the Editable's text is
        // returned and not number.
        PhoneNumberUtils.formatJapaneseNumber(editable);
        return editable.toString();
    }
    public boolean is184or186(String phoneNumber) {
        // "186" is recognised here, but delPrefixToNumber does not strip it.
        return phoneNumber.startsWith(NON_NOTIFICATION) || phoneNumber.startsWith("186");
    }
    /**
     * Returns false for a number that already carries PREFIX, because "0037692..." starts with
     * "00" and two digits and so matches is00AB.
     */
    public boolean canPrefix(String number){
        if(is1AB(number)) { return false; }
        if(is00AB(number)){ return false; }
        if(is0AB0(number)){ return false; }
        if(isSharp(number)){ return false; }
        return true;
    }

    /**
     * Matches only on whole-string equality, so "1040" or "110#" does not count.
     */
    private boolean is1AB(String number){
        String numbers[]= new String[]{"104","110","115","117",
                "118","119","142","144","148","171",
                "177","113","116","151","157"};
        for(int i = 0; i < numbers.length; i++){
            if(number.equals(numbers[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * The pattern is anchored and needs "00" plus two digits, so "001" gives false and "0012"
     * gives true.
     */
    private boolean is00AB(String number){
        Pattern p = Pattern.compile("^00\\d\\d");
        Matcher matcher = p.matcher(number);
        if(matcher.find()){
            return true;
        }
        return false;
    }
    private boolean is0AB0(String number){
        String numbers[]= new String[]{"0120","0800","0180","0190","0570"};
        for(int i = 0; i < numbers.length; i++){
            if(number.startsWith(numbers[i])){
                return true;
            }
        }
        return false;
    }
    private boolean isSharp(String number){
        if(number.startsWith("#")){
            return true;
        }
        return false;
    }
}
