/*
 * Wraps SVGAParser's URL decoding so callers pass a plain URL string and a lambda; onLoaded runs
 * with the decoded entity, and a failed decode calls nothing back.
 */
package lib.app.core.anim.svga

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/** Loads an SVGA animation by its URL; the callback gets it once decoded. */
object SvgaLoader {
    fun load(parser: SVGAParser, url: String, onLoaded: (SVGAVideoEntity) -> Unit) {
        // URL(url) throws MalformedURLException for a malformed string before any decoding starts.
        parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) = onLoaded(videoItem)

            override fun onError() {
            }
        })
    }
}
