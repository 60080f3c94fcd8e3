/*
 * Shows a push message on a dialog-styled screen, read from the JSON string in the intent extra
 * "message.Data". onCreate calls loadData to copy the JSON keys into public static fields and
 * tints the panel with bgcolor. Then it either hands a link to gotolink and finishes, or, for a
 * "dialog" type, fills the title, the body, up to three buttons and an optional WebView.
 * ActivityMessage also calls parseColorOr, so both screens read payload colours the same way. The
 * static state carries over between messages and instances.
 */
package mobi.teldavex.SayAzan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import teldavex.myFontUtils;

public class ActivityMessageDialog extends Activity {

    public static String action = "";
    public static String title = "";
    public static String text = "";
    public static String html = "";
    public static String URL = "";
    /**
     * The fallback differs from ActivityMessage: the panel here defaults to dark grey, and
     * loadData restores that value whenever "bgcolor" is absent or cannot be parsed.
     */
    public static int bgcolor = Color.DKGRAY;
    public static int textcolor = Color.WHITE;
    public static int btncolor = Color.LTGRAY;
    public static String type = "dialog";
    public static String[] btnsAction = {"", "", ""};
    public static String[] btnsText = {"", "", ""};



    RelativeLayout panMessage;

    TextView txtTitle;
    TextView txtDetail;

    /**
     * Slot i maps to the layout buttons btn1..btn3 and to btnsAction[i] and btnsText[i].
     */
    Button[] btns = new Button[3];


    View.OnClickListener close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener share = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, txtDetail.getText());
            startActivity(Intent.createChooser(shareIntent, "اشتراک گذاري ..."));
        }
    };

    View.OnClickListener link = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finish() right after gotolink closes the dialog once the link has been handed off.
            gotolink(ActivityMessageDialog.this,URL);
            finish();
        }
    };

    public static void gotolink(Context context, String link) {

        if (link.contains("bazaar://")) {
            Intent goToMarket;
            if(G.isBazarExisted()) {
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            } else {
                // No Bazaar app installed: open the store's web page instead
                goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(link.replace("bazaar://details?id=","https://cafebazaar.ir/app/")));
            }
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        }
        if (link.contains("bazaar:rate//")) {
            link = link.replace("bazaar:rate//", "bazaar://");
            Intent goToMarket = new Intent(Intent.ACTION_EDIT, Uri.parse(link));
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
            }
        }
        if (link.contains("http")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog);

        myFontUtils.overrideFonts(findViewById(android.R.id.content));

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            loadData(getIntent());

            panMessage = (RelativeLayout) findViewById(R.id.panMessage);
            // The background is set before the link checks, so it applies even when the activity
            // finishes straight away.
            panMessage.setBackgroundColor(bgcolor);

            if(action.contains("link")) {
                gotolink(this, action.replace("link:", ""));
                // finish() only schedules the close and does not return, so onCreate keeps running
                // and the type checks below still see the same payload.
                finish();
            }

            if(type.contains("link")) {
                gotolink(this, URL);
                finish();
            }

            // Uses contains(), so a type holding both "link" and "dialog" opens the link and still
            // fills the views.
            if(type.contains("dialog")) {

                txtTitle = (TextView) findViewById(R.id.txtTitle);
                txtDetail = (TextView) findViewById(R.id.txtDetail);

                btns[0] = (Button) findViewById(R.id.btn1);
                btns[1] = (Button) findViewById(R.id.btn2);
                btns[2] = (Button) findViewById(R.id.btn3);

                for (int i = 0; i < 3; i++) {

                    if (btnsAction[i].equals("close")) {
                        btns[i].setOnClickListener(close);
                        btns[i].setText("بستن");
                    }

                    if (btnsAction[i].equals("share")) {
                        btns[i].setOnClickListener(share);
                        btns[i].setText("اشتراک گذاري");
                    }

                    if (btnsAction[i].equals("link")) {
                        btns[i].setOnClickListener(link);
                        btns[i].setText("ادامه");
                    }

                    // A non-empty btnNtext overrides the default label, including for actions that
                    // set no listener.
                    if (!btnsText[i].equals("")) {
                        btns[i].setText(btnsText[i]);
                    }



                    // Shown only when btn1..btn3 gave an action; a button with text but no action
                    // stays hidden.
                    if(!btnsAction[i].equals("")) {
                        btns[i].setVisibility(View.VISIBLE);
                    } else {
                        btns[i].setVisibility(View.GONE);
                    }

                    btns[i].setBackgroundColor(btncolor);
                    btns[i].setTextColor(textcolor);
                }

                // Unlike ActivityMessage, the title, the body and the body links all use
                // textcolor, so they follow the payload's palette on bgcolor.
                txtTitle.setText(title);
                txtTitle.setTextColor(textcolor);
                txtDetail.setTextColor(textcolor);

                txtDetail.setLinkTextColor(textcolor);
                txtDetail.setText(Html.fromHtml(text.replace("\n", "<br />")));
                // Title and body are hidden separately when empty, so a message with only html
                // shows just the WebView and the buttons.
                if(title.equals("")) {
                    txtTitle.setVisibility(View.GONE);
                } else {
                    txtTitle.setVisibility(View.VISIBLE);
                }
                if(text.equals("")) {
                    txtDetail.setVisibility(View.GONE);
                } else {
                    txtDetail.setVisibility(View.VISIBLE);
                }
                Linkify.addLinks(txtDetail, Linkify.ALL);


                final WebView myWebView = (WebView) findViewById(R.id.webDetail);
                if(!html.equals("")) {
                        // JavaScript is enabled for the payload's HTML, and the transparent
                        // background lets bgcolor on panMessage show behind it.
                        myWebView.getSettings().setJavaScriptEnabled(true);
                        myWebView.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
                        myWebView.setBackgroundColor(0x00000000);
                        myWebView.setVisibility(View.VISIBLE);
                } else {
                        myWebView.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * If the extra fails to parse, it returns with every static unchanged from the last message. A
     * JSONException further on stops at that key, leaving later fields with their old values.
     */
    public void loadData(Intent intent) {
        JSONObject pushData;
        try {
            pushData = new JSONObject(intent.getStringExtra("message.Data"));
        } catch (JSONException e) {
            return;
        }
        try {
            if (pushData.has("actionSelected")) {
                action = pushData.getString("actionSelected");
            } else {
                action = "";
            }
            if (pushData.has("title")) {
                title = replaceNumber(pushData.getString("title"));
            } else {
                title = "";
            }
            if (pushData.has("text")) {
                text = pushData.getString("text");
            } else {
                text = "";
            }
            if (pushData.has("html")) {
                html = pushData.getString("html");
            } else {
                html = "";
            }
            if (pushData.has("url")) {
                URL = pushData.getString("url");
            } else {
                URL = "";
            }


            if (pushData.has("bgcolor")) {
                bgcolor = parseColorOr(pushData.getString("bgcolor"), Color.DKGRAY);
            } else {
                bgcolor = Color.DKGRAY;
            }

            if (pushData.has("textcolor")) {
                textcolor = parseColorOr(pushData.getString("textcolor"), Color.WHITE);
            } else {
                textcolor = Color.WHITE;
            }

            if (pushData.has("btncolor")) {
                btncolor = parseColorOr(pushData.getString("btncolor"), Color.LTGRAY);
            } else {
                btncolor = Color.LTGRAY;
            }

            if (pushData.has("type")) {
                type = pushData.getString("type");
            } else {
                type = "dialog";
            }



            // The 1-based keys btn1..btn3 fill the 0-based slots, and a missing key clears its
            // slot so no action carries over.
            for (int i = 1; i <= 3; i++) {
                if (pushData.has("btn" + i)) {
                    btnsAction[i - 1] = pushData.getString("btn" + i);
                } else {
                    btnsAction[i - 1] = "";
                }
                if (pushData.has("btn" + i + "text")) {
                    btnsText[i - 1] = pushData.getString("btn" + i + "text");
                } else {
                    btnsText[i - 1] = "";
                }
            }


        } catch (JSONException e) {
        }


    }



    /**
     * Prepends '#', so payload colours are written without it: "336699" gives opaque 0xFF336699
     * and "80336699" gives the same colour with alpha 0x80. "#336699" becomes "##336699", which
     * parseColor rejects with an IllegalArgumentException, so the fallback is returned.
     */
    static int parseColorOr(String value, int fallback) {
        try {
            return Color.parseColor("#" + value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // Converts Latin digits to Persian digits
    public String replaceNumber(String s) {
        // For example "Day 7" becomes "Day ۷"; only the ten ASCII digits change.
        return s.replace("0", "۰").replace("1", "۱").replace("2", "۲").replace("3", "۳").replace("4", "۴").replace("5", "۵").replace("6", "۶").replace("7", "۷").replace("8", "۸").replace("9", "۹");
    }

}
