/*
 * Shows one web page in a WebView with JavaScript turned on, chosen by an integer tag that
 * newInstance stores in the arguments bundle. onCreateView reads the tag back and picks the page.
 * Tag 3 loads the RestClient base URL alone. Any other non-negative tag loads the base URL joined
 * with the matching entry of the about_links string array. A negative or absent tag loads nothing.
 */
package com.ralritor.punchcard.main.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.dialogs.DialogProgress;

public class FragmentAbout extends Fragment{

    private int tag = -1;
    private DialogProgress pDialog;
    String[] urls = new String[3];

    public static FragmentAbout newInstance(int tag) {
        Bundle args = new Bundle();
        args.putInt("tag",tag);
        FragmentAbout fragment = new FragmentAbout();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView view = (WebView) inflater.inflate(R.layout.fragment_terms_and_conditions,container,false);
        tag = getArguments().getInt("tag",-1);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        view.setWebViewClient(new WebViewClient());
        view.getSettings().setJavaScriptEnabled(true);
        urls = getResources().getStringArray(R.array.about_links);
        if (tag >= 0 ) {
            if (tag == 3){
                view.loadUrl(RestClient.baseUrl);
            }
            else {
                Log.i("--about","url: " + RestClient.baseUrl + urls[tag]);
                // The tag indexes into about_links directly, so a tag with no entry there throws
                // ArrayIndexOutOfBoundsException.
                view.loadUrl(RestClient.baseUrl + urls[tag]);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
