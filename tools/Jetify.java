// Rewrites android.support.* references in AARs to androidx.* (what Gradle's android.enableJetifier does).
// Usage: java -cp <jetifier-processor and its deps> tools/Jetify.java in.aar out.aar [in2.aar out2.aar ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        // Arguments are read as input and output pairs. With an odd count the last one is skipped,
        // and with fewer than two the transform runs on an empty set.
        for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        // Runs jetifier's built-in default mapping config over every pair in one pass, with the
        // KEEP_PREVIOUS timestamp policy. The positional booleans carry no names here, so check
        // the processor's signature before changing them.
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(files, true, false);
    }
}
