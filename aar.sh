#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): takes apart the AARs that Maven copied to target/aars.
# Their classes go on the class path (Robolectric's own, under androidx/, on the test one), their
# resources are linked with the app's by aapt, which writes R for every package, and a
# test_config.properties tells Robolectric where the linked resources are. $1: framework-res.apk.
set -e
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $(cd $t/aars && find . -name '*.aar' | sort); do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $t/aars/$a -d $d
  case $a in ./androidx/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $out; fi
  done
  if [ $out = $t/test-classes ]; then continue; fi
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) \
  -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.wordpress.selneto.mashroo3tefl
END
