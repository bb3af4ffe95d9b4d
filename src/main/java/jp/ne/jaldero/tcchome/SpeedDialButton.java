/*
 * A LinearLayout that also carries one speed-dial entry: a number plus a name, phone number and
 * mail address. Each constructor, whether called from code or by layout inflation, starts with No
 * -1 and empty strings. setSpeedDialItem then sets all four values, while setNo sets only the
 * number.
 */
package jp.ne.jaldero.tcchome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SpeedDialButton extends LinearLayout {
    private int No;
    private String Name,TelNo,MailAddress;

    public SpeedDialButton(Context context){
        super(context);
        No = -1;
        Name = "";
        TelNo = "";
        MailAddress = "";
    }
    public SpeedDialButton(Context context, AttributeSet attrs){
        super(context, attrs);
        No = -1;
        Name = "";
        TelNo = "";
        MailAddress = "";
    }
    public SpeedDialButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        No = -1;
        Name = "";
        TelNo = "";
        MailAddress = "";
    }

    /**
     * Stores the strings as given, so a null argument makes the matching getter return null.
     */
    public void setSpeedDialItem(int num, String name, String tel, String mail){
        No = num;
        Name = name;
        TelNo = tel;
        MailAddress = mail;
    }

    public void setNo(int no){
        No = no;
    }
    public int getNo(){
        return No;
    }
    public String getName(){
        return Name;
    }
    public String getTelNo(){
        return TelNo;
    }
    public String getMailAddress(){
        return MailAddress;
    }
}
