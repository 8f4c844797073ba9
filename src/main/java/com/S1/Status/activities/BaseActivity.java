package com.S1.Status.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the detail screens.
 */
public class BaseActivity extends AppCompatActivity {
}
