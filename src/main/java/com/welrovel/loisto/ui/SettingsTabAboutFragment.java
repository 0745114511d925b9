/*
 * Shows an About page in a WebView, built from an HTML file in the app's assets. onCreateView
 * chooses the Finnish or the default file from the app's locale. getWebviewContent reads it in the
 * background through getHtml, fills in placeholders, then loads the page on the UI thread.
 */
package com.welrovel.loisto.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import bolts.Task;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SettingsTabAboutFragment extends Fragment {
    
    private static final String TAG = SettingsTabAboutFragment.class.getCanonicalName();
    private WebView webView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication)getActivity().getApplication()).getApiComponent().inject(this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        
        final View view = inflater.inflate(R.layout.tab_about, container, false);
        
        webView = view.findViewById(R.id.fragment_about_web_view);
    
        // ISO3 language codes have three letters, so Finnish ("fin") gets
        // about_fi.html. Other codes get about.html.
        if (((LoistoApplication) getActivity().getApplication()).getLocale().getISO3Language().toLowerCase().equals("fin")) {
            getWebviewContent("about_fi.html");
        } else {
            getWebviewContent("about.html");
        }
        
        return view;
    }
    
    /**
     * The file is read in a Bolts background task; the continuation fills placeholders and posts
     * the load with runOnUiThread, since WebView must be used from the UI thread.
     */
    private void getWebviewContent(String fileName) {
    
        Task.callInBackground(() -> getHtml(fileName))
            .continueWith(t -> {
                String html = t.getResult();
                // Each placeholder is replaced wherever it occurs; one missing from the file
                // leaves the text as it is, and an empty string from a failed read gives an empty
                // page.
                html = html.replace("{VERSION_INFORMATION}",
                    "<p>\n" +
                        "    <strong>Loisto Mariner</strong>\n" +
                        "</p>\n" +
                        "<p>\n " +
                        getString(R.string.about_version) + " 1.7.2.131" +
                        "\n" +
                        "</p>"
                );
                html = html.replace("{APP_ID}", "com.welrovel.loisto");
                html = html.replace("{SUB_PRODUCT_ID}", "loisto.sub.yearly");
            
                // getActivity returns null once the fragment is detached, and then nothing is
                // loaded.
                Activity activity = getActivity();
                if (activity != null) {
                    String finalHtml = html;
                    activity.runOnUiThread(() -> {
                        // The assets base URL makes relative links and images in the page resolve
                        // inside assets/html.
                        webView.loadDataWithBaseURL("file:///android_asset/html/", finalHtml, "text/html", "UTF-8", "");
                    });
                }
                return null;
            });
    }
    
    /**
     * Returns the whole file as UTF-8 text, or an empty string if opening or reading throws
     * IOException, so the caller never gets null.
     */
    private String getHtml(String fileName) {
        final StringBuilder sb = new StringBuilder();
        try {
            final InputStream inputStream = getActivity().getAssets().open("html/" + fileName);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    
            String line;
            // readLine strips line breaks, so each line is joined with a newline.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        
        } catch (IOException e) {
            Log.e(TAG, String.format("Opening html file %s failed", fileName), e);
            return "";
        }
    }
}
