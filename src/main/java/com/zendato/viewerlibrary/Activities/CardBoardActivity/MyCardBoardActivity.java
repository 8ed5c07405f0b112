/*
 * Starts a fullscreen, always-on cardboard viewer for a tour whose address comes from the
 * launching intent's data URI. onCreate reads the scene index and two feature flags from the
 * extras and derives the base URLs, a short tour URL and a tour data URL. It then sets the global
 * ViewerConfig flags, builds the renderer with this activity as its CardBoardHost, loads scene
 * startPage and attaches a controller to the renderer's scene. Through the host interface the
 * renderer can read shortUrl and useProcessedBoxes, and onDestroy clears the global flags again.
 */
package com.zendato.viewerlibrary.Activities.CardBoardActivity;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.WindowManager;

import com.zendato.viewerlibrary.Logger;
import com.zendato.viewerlibrary.R;
import com.zendato.viewerlibrary.ViewerConfig;
import com.zendato.viewerlibrary.interfaces.host.CardBoardHost;
import com.zendato.viewerlibrary.vr.control.CardboardController;

public class MyCardBoardActivity extends Activity implements CardBoardHost {
    String logTag  = "MyCardBoardActivity";


    CardBoardRenderer renderer;
    CardboardController controller;
    GLSurfaceView cardboardView;
    String tourUrl = null;
    int sceneIndex;
    boolean useProcessedBoxes =  false;
    boolean useTourJson =  false;
    String boxesBaseUrl = "";
    String jsonBaseUrl = "";
    String tourDataUrl = "";
    int startPage = 0;


    String shortUrl  = "";

    @Override
    public String getShortUrl(){
        return  shortUrl;
    }

    @Override
    public boolean isUseProcessedBoxes(){
        return useProcessedBoxes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //For fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_card_board);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent  =  getIntent();
        tourUrl  = intent.getStringExtra("TourUrl");
        sceneIndex = intent.getExtras().getInt(CardBoardRenderer.SCENE_INDEX_EXTRA,
                CardBoardRenderer.DEFAULT_SCENE_INDEX);

        useProcessedBoxes = intent.getExtras().getBoolean(CardBoardRenderer.USE_PROCESSED_BOXES_EXTRA,false);
        useTourJson = intent.getExtras().getBoolean(CardBoardRenderer.USE_TOUR_JSON_EXTRA,false);
        
        // The boxes base URL extra is read only when processed boxes are enabled, and both
        // branches fall back to the same fixed address, so the result differs only if the extra is
        // present.
        if (useProcessedBoxes) {
            boxesBaseUrl = intent.getExtras().getString(CardBoardRenderer.BOXES_BASE_URL_EXTRA, "https://processed.viewer.example/Boxes/");
        }
            else
            {
               boxesBaseUrl = "https://processed.viewer.example/Boxes/";
            }
            
            if (useTourJson) 
            {
              jsonBaseUrl = intent.getExtras().getString(CardBoardRenderer.JSON_BASE_URL_EXTRA, "https://www.viewer.example/data/json/");
            }
            else
            {
               jsonBaseUrl = "https://www.viewer.example/data/json/";
            }

        // For a data URI ending in /tours/abc?x=1, tourName is abc?x=1; because it contains a
        // question mark, shortUrl is the text before the last one, ending in /tours/abc. Without a
        // query, shortUrl is the whole URI.
        String url = intent.getData().toString();
        String tourName = url.substring(url.lastIndexOf("/") + 1);
        if (tourName.contains("?"))
            shortUrl = url.substring(0, url.lastIndexOf("?"));
        else {
            shortUrl = url;
        }
        Logger.log(logTag, "shortUrl " + shortUrl);
        // With tour JSON enabled, a tourName of abc gives jsonBaseUrl followed by
        // abc/tourData.json; otherwise the name is appended to the base as it is.
        if (useTourJson)
        {
           tourDataUrl = jsonBaseUrl + tourName + "/tourData.json";
        }
        else
        {
            tourDataUrl = jsonBaseUrl + tourName;
        }
        ViewerConfig.resetRequested = false;
        ViewerConfig.cardboardMode = true;
        cardboardView = (GLSurfaceView) findViewById(R.id.cardboard_view);
        renderer = new CardBoardRenderer(this, sceneIndex, this);
        renderer.loadScene(startPage, false);
        // The controller is created after loadScene and receives the renderer's scene field.
        controller = new CardboardController(this, renderer.scene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewerConfig.cardboardMode = false;
        ViewerConfig.resetRequested = false;
    }


}
