/*
 * Runs as a single-test JUnit class from its own main, so the page can be opened from the command
 * line and inspected. The test opens the page with options read from system properties and waits a
 * fixed two seconds. It then either dumps the screen or prints the activity's result.
 */
package kg.paymentpage.msdk.ui

import android.graphics.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.*
import org.junit.runner.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The payment page in its host, Robolectric, outside the test run: opens [PaymentActivity] with the
 * options given as -D properties (msdk.projectId, msdk.paymentId, msdk.amount in minor units,
 * msdk.currency, msdk.action, msdk.customerId), prints the texts of the screen that it reaches,
 * saves its picture as target/payment-page.png, and prints the activity's result if it ends.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentPageHost {
    @get:Rule
    val page = PaymentPageRule()

    @Test
    fun open() {
        // Each option reads msdk.<name> and falls back to the given default. An empty customerId
        // becomes null, which opens the page without a customer.
        val option = { name: String, default: String -> System.getProperty("msdk.$name", default) }
        page.open(option("projectId", "1001").toInt(), option("paymentId", "p" + System.nanoTime()), option("amount", "1000").toLong(),
            option("customerId", "c1").ifEmpty { null }) { info ->
            SDKPaymentOptions(info.copy(paymentCurrency = option("currency", "USD")), SDKActionType.valueOf(option("action", "Sale")))
        }
        // Waits in real time rather than for a tag, because the screen the page will reach is not
        // known in advance.
        val settled = System.currentTimeMillis() + 2_000
        page.until { System.currentTimeMillis() > settled }
        var isOpen = false
        page.scenario.onActivity { activity ->
            isOpen = !activity.isFinishing
            // A finishing activity has no screen worth drawing, so its result is printed further
            // down instead.
            if (!isOpen) return@onActivity
            val view = activity.window.decorView
            // Native graphics mode makes the drawn bitmap hold real pixels, sized to the laid-out
            // decor view.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/payment-page.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        if (isOpen) {
            println("Screen (picture in target/payment-page.png):")
            // Walks each root's semantics tree level by level, stopping when a level has no
            // children, and prints every node's text in that order.
            page.compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root ->
                generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .forEach { node -> node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") } }
            }
        } else {
            val result = page.result()
            // Prints every extra of the result's intent as a map from key to value.
            println("Result: code ${result.resultCode}, " + result.resultData?.extras?.keySet()?.associateWith { result.resultData.extras?.get(it) })
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // These are set before JUnit starts, so Robolectric runs offline and loads its
            // android-all jar from the local Maven repository.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            System.setProperty("robolectric.offline", "true")
            System.setProperty("robolectric.dependency.dir",
                System.getProperty("user.home") + "/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2")
            val result = JUnitCore.runClasses(PaymentPageHost::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 only if the test passed.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
