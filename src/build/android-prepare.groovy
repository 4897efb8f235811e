// Run by gmavenplus-plugin (goal "execute", phase generate-sources) with `project`, `session`, `log` bound.
// Does, for a Maven build with no Android SDK and no Gradle, what AGP would do before javac/kotlinc:
//   1. unpack every AAR dependency into target/aar/<groupId>_<artifactId>/
//      (maven-dependency-plugin cannot: "Unknown archiver type: No such archiver: 'aar'")
//   2. rewrite the aapt2-only syntax in their res/values*/ files that aapt v1 rejects
//   3. put their classes.jar (and libs/*.jar) on the compile and test classpaths instead of the .aar file
//   4. optionally build a stub "android" package for API>29 attrs the AARs reference (android:lStar), then
//      run aapt v1 once: app res + every AAR res (overlays), -I framework-res.apk (API 29),
//      -> target/android/resources.ap_ (binary resources for Robolectric)
//      -> R.java for the app package and for android.extraPackages (same ids, aapt --extra-packages)
//   5. write a slim R.java for each AAR package from the AAR's R.txt with the app's final ids
//   6. write com/android/tools/test_config.properties (Robolectric's build-system API) as a test resource
//   0. (this project) copies src/main/java minus the files listed in src/build/excluded-sources.txt (those not yet
//      in the build) to target/generated-sources/main-java, which kotlinc, kapt and javac compile instead; adds
//      stubs/sdk (stand-ins for SDKs no registry serves) to the main sources and stubs/server to the test sources
import org.apache.maven.artifact.Artifact
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.regex.Matcher
import java.util.zip.ZipFile

def prop = { String key, String dflt = null ->
    session.userProperties.getProperty(key) ?: project.properties.getProperty(key) ?: dflt
}
File basedir = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File outDir = new File(target, 'android')
File rDir = new File(target, 'generated-sources/r')
File testResDir = new File(target, 'generated-test-resources/android')
File manifest = new File(prop('android.manifest', "${basedir}/src/main/AndroidManifest.xml"))
File resDir = new File(prop('android.resourceDirectory', "${basedir}/src/main/res"))
File assetsDir = new File(prop('android.assetsDirectory', "${basedir}/src/main/assets"))
String aapt = prop('android.aapt', 'aapt')
File frameworkRes = new File(prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
List<String> extraPackages = (prop('android.extraPackages', '') ?: '').split('[:,\\s]+').findAll { it }
// android: attrs newer than API 29 that AAR resources reference (e.g. "lStar:float" for androidx.core >= 1.7)
List<String> frameworkAttrStubs = (prop('android.frameworkAttrStubs', '') ?: '').split('[,\\s]+').findAll { it }

if (!frameworkRes.isFile()) {
    throw new IllegalStateException("android.frameworkRes not found: ${frameworkRes} (apt-get install android-framework-res)")
}

def unzip = { File zip, File dest, Closure<Boolean> accept ->
    String destPath = dest.canonicalPath + File.separator
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !accept(e.name)) return
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(destPath)) throw new IllegalStateException("bad zip entry ${e.name} in ${zip}")
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> Files.copy(ins, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}
// aapt2-only syntax that aapt v1 rejects, rewritten to the aapt v1 equivalent
def patchValuesXml = { String s ->
    s.replaceAll(/<id(\s[^>]*?)\/>/) { all, attrs -> "<item type=\"id\"${attrs}/>" }                 // <id name="x"/>
     .replaceAll(/<id(\s[^>]*?)>\s*<\/id>/) { all, attrs -> "<item type=\"id\"${attrs}/>" }
     .replaceAll(/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:)/) { all, a, b -> a + b } // re-typed android: attrs
     .replaceAll(/(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"/) { all, a -> a }
}
def manifestPackage = { File f ->
    Matcher m = (f.getText('UTF-8') =~ /(?s)<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/)
    m.find() ? m.group(1) : null
}

// ---- 0: the main sources that are in the build --------------------------------------------------
File srcJava = new File(basedir, 'src/main/java')
File mainJava = new File(target, 'generated-sources/main-java')
File excludedList = new File(basedir, 'src/build/excluded-sources.txt')
Set<String> excluded = (excludedList.isFile() ? excludedList.readLines('UTF-8') : [])
        .collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set
mainJava.deleteDir()
srcJava.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = srcJava.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, (char) '/')
    if (excluded.contains(rel)) return
    File out = new File(mainJava, rel)
    out.parentFile.mkdirs()
    Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
}
project.compileSourceRoots.remove(srcJava.path)
project.addCompileSourceRoot(mainJava.path)
File stubsSdk = new File(basedir, 'stubs/sdk')
if (stubsSdk.isDirectory()) project.addCompileSourceRoot(stubsSdk.path)
File stubsServer = new File(basedir, 'stubs/server')
if (stubsServer.isDirectory()) project.addTestCompileSourceRoot(stubsServer.path)
log.info("android: ${excluded.size()} source files left out of the build (src/build/excluded-sources.txt)")

DefaultArtifactHandler aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'aar'
aarHandler.language = 'java'
aarHandler.addedToClasspath = true

// AGP's jetifier: an AAR still built against the support library (SmartRefreshLayout 2.x) gets its
// android/support/* class references moved to the androidx classes, by rewriting the class files' constant pools
def jetifyMap = ['android/support/annotation/': 'androidx/annotation/',
                 'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
                 'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
                 'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
                 'android/support/v4/view/': 'androidx/core/view/',
                 'android/support/v4/widget/': 'androidx/core/widget/',
                 'android/support/v4/content/': 'androidx/core/content/',
                 'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
                 'android/support/v7/widget/LinearLayoutManager': 'androidx/recyclerview/widget/LinearLayoutManager',
                 'android/support/v7/widget/GridLayoutManager': 'androidx/recyclerview/widget/GridLayoutManager',
                 'android/support/v7/widget/': 'androidx/appcompat/widget/', // Material Dialogs 0.9.6
                 'android/support/v4/graphics/': 'androidx/core/graphics/',
                 'android/support/v4/util/': 'androidx/collection/']
def jetifyClass = { byte[] b ->
    def ins = new DataInputStream(new ByteArrayInputStream(b))
    def bos = new ByteArrayOutputStream(b.length + 256)
    def out = new DataOutputStream(bos)
    out.writeInt(ins.readInt()); out.writeInt(ins.readInt())
    int n = ins.readUnsignedShort(); out.writeShort(n)
    for (int i = 1; i < n; i++) {
        int tag = ins.readUnsignedByte(); out.writeByte(tag)
        switch (tag) {
            case 1: String s = ins.readUTF(); jetifyMap.each { k, v -> s = s.replace(k, v) }; out.writeUTF(s); break
            case [3, 4]: out.writeInt(ins.readInt()); break
            case [5, 6]: out.writeLong(ins.readLong()); i++; break
            case [7, 8, 16, 19, 20]: out.writeShort(ins.readUnsignedShort()); break
            case 15: out.writeByte(ins.readUnsignedByte()); out.writeShort(ins.readUnsignedShort()); break
            default: out.writeInt(ins.readInt()) // two u2 indexes
        }
    }
    out.write(ins.readAllBytes())
    bos.toByteArray()
}
def jetifyJar = { File jar ->
    File tmp = new File(jar.path + '.tmp')
    new ZipFile(jar).withCloseable { zf ->
        new java.util.zip.ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zos ->
            zf.entries().each { e ->
                byte[] b = zf.getInputStream(e).bytes
                if (e.name.endsWith('.class') && new String(b, 'ISO-8859-1').contains('android/support/')) b = jetifyClass(b)
                zos.putNextEntry(new java.util.zip.ZipEntry(e.name)); zos.write(b); zos.closeEntry()
            }
        }
    }
    Files.move(tmp.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING)
}

// ---- 1-3: unpack AARs -------------------------------------------------------------------------
List<Map> mainAars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    File stamp = new File(dir, '.unpacked-jetified-' + a.version)
    if (!stamp.isFile()) {
        dir.deleteDir()
        unzip(a.file, dir) { true }
        if (!a.groupId.startsWith('androidx.') && new File(dir, 'classes.jar').isFile()) jetifyJar(new File(dir, 'classes.jar'))
        File res = new File(dir, 'res')
        if (res.isDirectory()) {
            // aapt2 takes a reference to an id declared further down (@id/x); aapt v1 wants @+id/x
            res.eachDirMatch(~/layout.*/) { ld ->
                ld.eachFileMatch(~/.*\.xml/) { f ->
                    String s = f.getText('UTF-8'), t = s.replace('"@id/', '"@+id/')
                    if (t != s) f.setText(t, 'UTF-8')
                }
            }
            res.eachDirMatch(~/values.*/) { vd ->
                vd.eachFileMatch(~/.*\.xml/) { f ->
                    String s = f.getText('UTF-8'), t = patchValuesXml(s)
                    if (t != s) { f.setText(t, 'UTF-8'); log.debug("patched for aapt v1: ${f}") }
                }
            }
        }
        stamp.text = a.toString()
    }
    // Put the AAR's classes.jar on every classpath by changing the resolved Artifact in memory. Maven resolves the
    // dependencies once per build, before this mojo (requiresDependencyResolution=test), and kotlinc, kapt, javac
    // and surefire all read these same Artifact objects. Maven's default handler for the unknown type "aar" has
    // addedToClasspath=false, so without this an AAR is on no classpath at all.
    File classesJar = new File(dir, 'classes.jar')
    if (classesJar.isFile()) {
        a.file = classesJar
        a.artifactHandler = aarHandler
    }
    // jars bundled in the AAR (e.g. emoji2's libs/repackaged.jar) join the classpath as extra artifacts
    File libs = new File(dir, 'libs')
    if (libs.isDirectory()) libs.eachFileMatch(~/.*\.jar/) { jar ->
        Artifact extra = new DefaultArtifact(a.groupId, "${a.artifactId}__${jar.name - '.jar'}", a.version, a.scope,
                'jar', null, aarHandler)
        extra.file = jar
        project.artifacts.add(extra)
    }
    boolean main = a.scope in ['compile', 'runtime', 'provided', 'system']
    if (main) {
        File res = new File(dir, 'res')
        File rTxt = new File(dir, 'R.txt')
        mainAars << [artifact: a, dir: dir,
                     res: (res.isDirectory() && res.list().length > 0) ? res : null,
                     rTxt: (rTxt.isFile() && rTxt.length() > 0) ? rTxt : null,
                     pkg: manifestPackage(new File(dir, 'AndroidManifest.xml'))]
    }
}
log.info("android: ${mainAars.size()} AARs on the main classpath, ${mainAars.count { it.res }} with resources")

// ---- 4a: optional stub "android" package for framework attrs that the API-29 framework-res lacks ------------
// Built with aapt -x (package id 0x01), ids pinned by public.xml to the real ones read from android-all's
// android.R$attr, then passed as a second -I: aapt v1 merges it into the framework package (with warnings
// "ResTable_typeSpec entry count inconsistent"), so a styleable's android:lStar gets the real 0x01010647.
File stubApk = null
if (frameworkAttrStubs) {
    def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
    if (androidAll == null) throw new IllegalStateException('android.frameworkAttrStubs needs org.robolectric:android-all as a dependency')
    URLClassLoader cl = new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null)
    Class<?> rAttr = Class.forName('android.R$attr', false, cl)
    File stubDir = new File(outDir, 'framework-stub')
    new File(stubDir, 'res/values').mkdirs()
    new File(stubDir, 'AndroidManifest.xml').text = '<manifest package="android"/>\n'
    StringBuilder attrs = new StringBuilder('<resources>\n'), pub = new StringBuilder('<resources>\n')
    frameworkAttrStubs.each { spec ->
        String[] nf = spec.split(':', 2)
        int id = rAttr.getField(nf[0]).getInt(null)
        attrs << "    <attr name=\"${nf[0]}\"" + (nf.length > 1 ? " format=\"${nf[1]}\"" : '') + '/>\n'
        pub << "    <public type=\"attr\" name=\"${nf[0]}\" id=\"0x${Integer.toHexString(id)}\"/>\n"
    }
    cl.close()
    new File(stubDir, 'res/values/attrs.xml').text = attrs.append('</resources>\n').toString()
    new File(stubDir, 'res/values/public.xml').text = pub.append('</resources>\n').toString()
    stubApk = new File(outDir, 'framework-stub.ap_')
    Process sp = new ProcessBuilder(aapt, 'package', '-x', '-f', '-M', new File(stubDir, 'AndroidManifest.xml').path,
            '-S', new File(stubDir, 'res').path, '-F', stubApk.path).redirectErrorStream(true).start()
    String so = sp.inputStream.getText('UTF-8')
    if (sp.waitFor() != 0) { log.error(so); throw new IllegalStateException('aapt failed building the framework attr stub') }
}

// ---- 4: aapt -----------------------------------------------------------------------------------
String appPackage = manifestPackage(manifest)
rDir.deleteDir(); rDir.mkdirs(); outDir.mkdirs()
File apk = new File(outDir, 'resources.ap_')
File assets = assetsDir.isDirectory() ? assetsDir : new File(outDir, 'empty-assets')
assets.mkdirs()
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', manifest.path, '-I', frameworkRes.path,
                    '-J', rDir.path, '--output-text-symbols', outDir.path, '-F', apk.path, '-A', assets.path]
if (stubApk) cmd += ['-I', stubApk.path]
if (resDir.isDirectory()) cmd += ['-S', resDir.path]              // first -S wins on conflicts
mainAars.findAll { it.res }.each { cmd += ['-S', it.res.path] }      // then AARs, in dependency order
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
log.debug(cmd.join(' '))
Process p
try {
    p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
} catch (IOException e) {
    throw new IllegalStateException("cannot run '${aapt}' (apt-get install aapt, or set -Dandroid.aapt=...): ${e.message}", e)
}
String aaptOut = p.inputStream.getText('UTF-8')
if (p.waitFor() != 0) {
    log.error(aaptOut)
    throw new IllegalStateException("aapt failed with exit code ${p.exitValue()}")
}
// drop the (harmless) warnings caused by the framework stub
aaptOut = aaptOut.readLines().findAll { !(it =~ /ResourceType W .*(entry count inconsistent|is beyond type entryCount)/) }.join('\n')
if (aaptOut.trim()) log.info(aaptOut.trim())

// ---- 5: slim R classes for the AAR packages ----------------------------------------------------
Map<String, String[]> appSymbols = [:]
new File(outDir, 'R.txt').eachLine('UTF-8') { line ->
    String[] f = line.split(' ', 4)            // int|int[]  type  name  value
    if (f.length == 4) appSymbols["${f[1]} ${f[2]}".toString()] = f
}
Set<String> done = ([appPackage] + extraPackages) as Set
int missing = 0
mainAars.findAll { it.rTxt && it.pkg }.each { aar ->
    if (!done.add(aar.pkg)) return
    Map<String, List<String[]>> byType = new TreeMap<>()
    aar.rTxt.eachLine('UTF-8') { line ->
        String[] f = line.split(' ', 4)
        if (f.length != 4) return
        String[] s = appSymbols["${f[1]} ${f[2]}".toString()]
        if (s == null) { missing++; log.debug("${aar.pkg}: no ${f[1]}/${f[2]} in the app's resources"); return }
        byType.computeIfAbsent(s[1]) { [] } << s
    }
    StringBuilder sb = new StringBuilder()
    sb << "/* Generated by src/build/android-prepare.groovy from ${aar.artifact} R.txt. Do not edit. */\n"
    sb << "package ${aar.pkg};\n\npublic final class R {\n    private R() {}\n"
    byType.each { type, syms ->
        sb << "    public static final class ${type} {\n        private ${type}() {}\n"
        syms.each { s -> sb << "        public static final ${s[0]} ${s[2]} = ${s[3]};\n" }
        sb << "    }\n"
    }
    sb << "}\n"
    File out = new File(rDir, aar.pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.setText(sb.toString(), 'UTF-8')
}
if (missing) log.warn("android: ${missing} AAR R.txt symbols not found in the app's resource table (left out of their R)")
project.addCompileSourceRoot(rDir.path)

// ---- 6: Robolectric test_config.properties -----------------------------------------------------
Properties cfg = new Properties()
cfg.setProperty('android_merged_manifest', manifest.absolutePath)
cfg.setProperty('android_merged_assets', assets.absolutePath)
cfg.setProperty('android_resource_apk', apk.absolutePath)
cfg.setProperty('android_custom_package', appPackage)
File cfgFile = new File(testResDir, 'com/android/tools/test_config.properties')
cfgFile.parentFile.mkdirs()
cfgFile.withWriter('UTF-8') { w -> cfg.store(w, 'Robolectric build-system config, generated by src/build/android-prepare.groovy') }
def testRes = new org.apache.maven.model.Resource()
testRes.directory = testResDir.path
project.addTestResource(testRes)
log.info("android: ${apk} + R for ${done.size()} packages; ${cfgFile}")
