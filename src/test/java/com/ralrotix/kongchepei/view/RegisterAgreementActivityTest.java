/*
 * Opens the agreement screen twice and checks how the text in ViewIds.text begins. Without a type
 * extra it shows the user registration agreement; with type 5 it shows the carrier liability
 * insurance terms.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import com.ralrotix.kongchepei.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class RegisterAgreementActivityTest {

    @Test
    public void showsTheAgreementTextOfItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAgreementActivity.class);
        TextView text = (TextView) Robolectric.buildActivity(RegisterAgreementActivity.class, intent)
                .setup().get().findViewById(ViewIds.text);
        assertTrue(text.getText().toString().startsWith("空车配用户注册协议"));

        // The same intent is reused, so the type extra is the only difference between the two
        // builds.
        intent.putExtra("type", 5);
        text = (TextView) Robolectric.buildActivity(RegisterAgreementActivity.class, intent)
                .setup().get().findViewById(ViewIds.text);
        assertTrue(text.getText().toString().startsWith("承运人责任险保险条款"));
    }
}
