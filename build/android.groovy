// Android build steps that Maven lacks: each AAR's classes.jar (and libs/*.jar) goes on the class path,
// and aapt makes R and the resource apk that Robolectric loads.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true
jar.extension = 'jar'
jar.language = 'java'
def resolved = new LinkedHashSet()
def resDirs = []
def packages = new LinkedHashSet()
project.artifacts.each { a ->
    if (a.type != 'aar') { resolved << a; return }
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
        def res = new File(dir, 'res')
        if (res.exists()) res.eachFileRecurse { f ->
            if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml'))
                f.text = f.text.replaceAll(/<id name=/, '<item type="id" name=').replace('</id>', '</item>')
        }
    }
    a.artifactHandler = jar
    a.file = new File(dir, 'classes.jar')
    resolved << a
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def lib = new DefaultArtifact(a.groupId, a.artifactId + '-' + j.name - '.jar', a.version, a.scope, 'jar', null, jar)
        lib.file = j
        resolved << lib
    }
    if (a.scope != 'test' && new File(dir, 'res').exists()) {
        resDirs << new File(dir, 'res').path
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}
project.resolvedArtifacts = resolved

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml').path
def apk = new File(target, 'resources.ap_').path
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', new File(project.basedir, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
if (packages) cmd += ['--extra-packages', packages.join(':')]
cmd += ['-J', gen.path, '-F', apk]
def p = cmd.execute()
p.waitForProcessOutput(System.out, System.err)
if (p.exitValue() != 0) throw new IllegalStateException('aapt failed: ' + cmd.join(' '))
project.addCompileSourceRoot(gen.path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest}\nandroid_resource_apk=${apk}\nandroid_custom_package=${project.properties['app.package']}\n"
