package com.S1.Status.utils;

import android.content.Context;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.util.Random;

public class Animo {
    private static final Random random = new Random();

    /**
     * Applies one of the app's screen transitions, picked at random, to the activity in context.
     */
    public static void randomAnimation(Context context) {
        switch (random.nextInt(3)) {
            case 0:
                Animatoo.animateZoom(context);
                break;
            case 1:
                Animatoo.animateShrink(context);
                break;
            default:
                Animatoo.animateCard(context);
                break;
        }
    }
}
