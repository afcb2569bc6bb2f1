/*
 * Shows rule text read line by line from a raw resource as UTF-8, followed by a clickable download
 * link built from a formatted string resource.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.RawRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MoneyRuleActivity extends BaseActivity {

    @Override
            protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.my_moneytree_detail);
        pulldownMenu.setVisibility(View.INVISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(StringResources.my_money_tree);

        // Read synchronously on the UI thread while the screen is created.
        InputStream fis = getResources().openRawResource(RawRes.referencerule);
        BufferedReader reader = null;
        StringBuilder data = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(fis, "utf-8"));

            String str = null;
            while ((str = reader.readLine()) != null) {
                data.append(str);
                // readLine strips line endings, so a newline is added back after each line. The
                // text is shown as plain text, not HTML.
                data.append("\n");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Closes the reader first, then the raw stream under it.
            reader.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        TextView detail = (TextView)findViewById(ViewIds.rule_detail);
        if(detail != null && data != null) {
            detail.setText(data.toString());
        }


        TextView downLoadLinkTv = (TextView) findViewById(ViewIds.link_tv);
        // Html.fromHtml turns the anchor into a link span. LinkMovementMethod on the next line
        // makes that span react to taps.
        downLoadLinkTv.setText(Html.fromHtml(this.getString(  StringResources.money_tree_download_link,"<a href=\"http://www.freight-app.example\">http://www.freight-app.example</a>")));
        downLoadLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
