package tech.selrilin.osamokatapp.ui.profile

import android.os.Bundle
import android.webkit.WebView
import tech.selrilin.osamokatapp.ui.carinfo.ActivityWithExitButton

/** Shows the page of extra "extraURL" under the title of extra "extraTitle". */
class WebViewActivity : ActivityWithExitButton() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("extraTitle")
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("extraURL") ?: return)
    }
}
