package account

import android.app.Application
import app.automation.presets.Text
import app.automation.presets.automation
import app.renratec.bind.platform.accessibility.automation.AutomationStep
import app.renratec.bind.platform.accessibility.automation.Target
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A permission-guide script built by the presets keeps every step field through its JSON adapters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutomationScriptTest {

    private val moshi = Moshi.Builder().add(Target::class.java, object : JsonAdapter<Target>() {
        override fun fromJson(reader: JsonReader): Target = Target.Text(reader.nextString())
        override fun toJson(writer: JsonWriter, value: Target?) {
            writer.value((value as Target.Text).value)
        }
    }).build()

    @Test
    fun presetStepsSurviveJson() {
        val steps = automation {
            exists(Text("Allow"))
            inputText(Text("Name"), "Bind")
        }
        val exists = steps[0] as AutomationStep.Exists
        val input = (steps[1] as AutomationStep.InputText).copy(skipEnabled = true)
        val existsAdapter = moshi.adapter(AutomationStep.Exists::class.java)
        val inputAdapter = moshi.adapter(AutomationStep.InputText::class.java)

        assertEquals(true, exists.inScope)
        assertEquals(exists, existsAdapter.fromJson(existsAdapter.toJson(exists)))
        assertEquals(input, inputAdapter.fromJson(inputAdapter.toJson(input)))
    }
}
