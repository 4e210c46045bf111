package app.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the compass and exit screens.
 */
abstract class BaseActivity : AppCompatActivity()
