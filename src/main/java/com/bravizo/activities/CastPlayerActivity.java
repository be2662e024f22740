package com.bravizo.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that the Cast media notification opens (see CastOptionsProvider).
 */
public class CastPlayerActivity extends AppCompatActivity {
}
