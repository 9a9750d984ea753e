/*
 * Runs a two-case guessing game: one case holds the prize and the other is empty, and the player
 * may peek into case 2 before opening both. The click listeners share the turn counter, the
 * contents, the opened flags and the count of opened cases, and iniciarPartida resets all of them
 * for a new round. Case 2 must be clicked twice (peek, then close) before either case can be
 * opened. Only the first case opened plays the win or lose sound, and once both are open the
 * new-game and rate buttons reappear.
 */
package com.lanbezo.negociador;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MainActivity extends Activity{

    private Button iniciarJuego;
    private Button boton_caja1;
    private Button boton_caja2;
    private Button botonValora;

    /**
     * Each case holds 0 for empty or 1 for full, and iniciarPartida always sets exactly one of
     * them to 1.
     */
    int caja1;
    int caja2;
    int turno=0;//0-> Ninguno mirado, 1-> Maletin 2 mirado, 2-> Turno de abrir
    /**
     * Counts cases opened in turn 2. The value 0 marks the opening that decides the result, and 2
     * ends the round.
     */
    int maletinesAbiertos=0;

    /**
     * These flags stop a case from being counted twice when it is clicked again after opening.
     */
    boolean caja1Abierta;
    boolean caja2Abierta;

    MediaPlayer sonidoGanar;
    MediaPlayer sonidoPerder;
    MediaPlayer sonidoAbrir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iniciarJuego=findViewById(R.id.button_empezarPartida);
        boton_caja1=findViewById(R.id.button_caja1);
        boton_caja2=findViewById(R.id.button_caja2);
        botonValora=findViewById(R.id.button_valora);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        sonidoGanar= MediaPlayer.create(this, R.raw.ganar);
        sonidoGanar.setVolume(100, 100);
        sonidoPerder= MediaPlayer.create(this, R.raw.perder);
        sonidoPerder.setVolume(100, 100);
        sonidoAbrir= MediaPlayer.create(this, R.raw.abrir);
        sonidoAbrir.setVolume(100, 100);

        iniciarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciarPartida();
            }
        });

        // The built-in click sound is turned off so that only the MediaPlayer sounds play for the
        // cases.
        boton_caja2.setSoundEffectsEnabled(false);
        boton_caja2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Turno de abrir
                if(turno==2 && !caja2Abierta){
                    caja2Abierta=true;
                    //Caja 2 vacia
                    if(caja2==0){
                        boton_caja2.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletinvacio2));
                        // The sound is played only when no case has been opened yet, so the first
                        // pick alone decides the result.
                        if(maletinesAbiertos==0){//PERDER
                            sonidoPerder.start();
                        }
                    }
                    //Caja 2 llena
                    if(caja2==1){
                        boton_caja2.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletinlleno2));
                        if(maletinesAbiertos==0){//GANAR
                            sonidoGanar.start();
                        }
                    }
                    maletinesAbiertos+=1;
                    //Mostrar Nueva partida
                    if(maletinesAbiertos==2){
                        iniciarJuego.setVisibility(View.VISIBLE);
                        botonValora.setVisibility(View.VISIBLE);
                    }
                }
                //Caja 2 mirada
                if (turno==1){
                    // Both cases go back to their closed look, hiding what the peek showed before
                    // the player has to choose.
                    boton_caja2.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletin2));
                    boton_caja1.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletin1));
                    turno=2;
                    sonidoAbrir.start();
                }
                //Ninguna mirada
                if (turno==0){
                    if(caja2==0){
                        boton_caja2.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletinvacio2));
                    }
                    if(caja2==1){
                        boton_caja2.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletinlleno2));
                    }
                    boton_caja1.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletin_nomirar1));
                    turno=1;
                    sonidoAbrir.start();
                }
            }
        });

        boton_caja1.setSoundEffectsEnabled(false);
        boton_caja1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Turno de abrir
                if(turno==2 && !caja1Abierta){
                    caja1Abierta=true;
                    //Caja 1 vacia
                    if(caja1==0){
                        boton_caja1.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletin_vacio1));
                        if(maletinesAbiertos==0){//Perder
                            sonidoPerder.start();
                        }
                    }
                    //Caja 1 llena
                    if(caja1==1){
                        boton_caja1.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletinlleno1));
                        if(maletinesAbiertos==0){//ganar
                            sonidoGanar.start();
                        }
                    }
                    maletinesAbiertos+=1;
                    //Mostrar Nueva Partida
                    if(maletinesAbiertos==2){
                        iniciarJuego.setVisibility(View.VISIBLE);
                        botonValora.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        botonValora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=com.lanbezo.negociador");
                Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
    }

    /**
     * The three players are created in onCreate and are released here so they do not hold media
     * resources after the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sonidoGanar.release();
        sonidoPerder.release();
        sonidoAbrir.release();
    }

    /**
     * Resets the round state before the new deal and the button images, so clicks made after this
     * call only see the fresh round.
     */
    public void iniciarPartida(){
        maletinesAbiertos=0;
        turno=0;
        caja1Abierta=false;
        caja2Abierta=false;
        Random r = new Random();
        // nextInt(10) returns a value from 0 to 9, and five of those values are even, so each
        // layout has an equal chance. For example, 7 is odd, which gives caja1=1 and caja2=0.
        int baraja = r.nextInt(10);
        if(baraja%2==0){
            caja1=0;
            caja2=1;
        }
        else{
            caja1=1;
            caja2=0;
        }
        boton_caja1.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletin_nomirar1));
        boton_caja2.setBackgroundDrawable(getResources().getDrawable(R.drawable.maletin2));
        iniciarJuego.setBackgroundDrawable(getResources().getDrawable(R.drawable.replay));
        // The new-game and rate buttons stay hidden until both cases have been opened.
        iniciarJuego.setVisibility(View.GONE);
        botonValora.setVisibility(View.GONE);
    }
}
