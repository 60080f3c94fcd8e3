/*
 * Shows the help screen with three contact buttons and a back control. Each button handler builds
 * its own intent: email goes through a chooser and shows a toast when no mail app can take it, the
 * channel button opens a web invite link, and the rate button opens the store's rating page for
 * this package. Fonts are overridden across the whole content view once the buttons are wired. The
 * toolbar back icon and the system back key close the screen with the same transition pair.
 */
package mobi.teldavex.SayAzan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import teldavex.myFontUtils;
import teldavex.myToast;

public class ActivityHelp extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.help);


        Button btnEmail = (Button) findViewById(R.id.btnEmail);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                myToast.showCustomToast("نظرات و پیشنهادات خود را از طریق پست الکترونیک برای ما ارسال نمایید.");

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle mail, and
                // EXTRA_EMAIL has to be a String array even for a single address.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, " درباره برنامه " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "body of email");
                try {
                    // The chooser lets the user pick the mail app; if no activity can take the
                    // intent, startActivity throws and the catch shows a toast instead.
                    startActivity(Intent.createChooser(intent, "ارسال ایمیل"));
                } catch (ActivityNotFoundException ex) {
                    myToast.showCustomToast("برنامه ای برای ارسال ایمیل وجود ندارد");
                }
            }});


        Button btnTelegram = (Button) findViewById(R.id.btnTelegram);
        btnTelegram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myToast.showCustomToast("در کانال گروه نمونه در تلگرام عضو شوید و از مطالب مفید، برنامه های جدید، تخفیف ها و بروزرسانی ها مطلع شوید");
                String AppURL = "https://telegram.me/joinchat/EXAMPLE_INVITE";
                // Started directly, with no chooser and no catch, so the app registered for https
                // links receives it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppURL));
                startActivity(intent);
            }});

        Button btnRate = (Button) findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // getPackageName() points the link at this app's own entry, for example
                // details?id= followed by this package name.
                String AppURL = "bazaar://details?id=" + getPackageName();
                // ACTION_EDIT on a bazaar:// link opens the store's rating page
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(AppURL));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    myToast.showCustomToast("برنامه ای برای ثبت امتیاز وجود ندارد");
                }
            }});

        // Runs after the listeners are set and applies to every view under android.R.id.content,
        // so the toolbar title set below is covered too.
        myFontUtils.overrideFonts(findViewById(android.R.id.content));

        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }});


        TextView txtToolbatTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbatTitle.setText("راهنمای برنامه");
    }


    @Override
    public void onBackPressed() {
        // Ends with the same finish-plus-transition pair as the toolbar back icon, so both ways
        // out animate alike.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }


    @Override
    public void onStop() {
        super.onStop();


    }
}
