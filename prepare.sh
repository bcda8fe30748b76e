#!/bin/bash
# Unpacks the AARs' classes, makes their R classes (aapt where it accepts their res, else from R.txt),
# and has aapt make the app's R and the resource table that Robolectric reads.
set -e
t=target; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/generated-sources/r $t/aar-x
mkdir -p $t/aar-x/check; printf '<manifest package="x.check"/>\n' > $t/aar-x/check/AndroidManifest.xml
res=(); pkgs=()
unzip -qo $t/aar/core.aar 'res/*' -d $t/aar-x/core
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); d=$t/aar-x/$n; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*' >/dev/null 2>&1 || true
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && aapt package -f --auto-add-overlay -M $t/aar-x/check/AndroidManifest.xml -S $d/res $([ $n = core ] || echo -S $t/aar-x/core/res) -I $fw >/dev/null 2>&1; then
    res+=(-S $d/res); pkgs+=($p)
  elif [ -s $d/R.txt ] && [ -n "$p" ]; then
    f=$t/generated-sources/r/${p//.//}/R.java; mkdir -p $(dirname $f)
    awk -v pkg=$p 'BEGIN{print "package " pkg ";\npublic final class R {"} {t=$1; k=$2; n=$3; $1=$2=$3=""; v=substr($0,4); if(!(k in seen)){ if(cur!="") print "}"; print "public static final class " k " {"; seen[k]=1; cur=k } print "public static " t " " n " = " (t=="int[]" ? "new int[]" v : v) ";"} END{if(cur!="") print "}"; print "}"}' <(sort -k2,2 -s $d/R.txt) > $f
  fi
done
pkgs+=(com.ex.app.mig)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" --extra-packages $(IFS=:; echo "${pkgs[*]}") -I $fw -m -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ex.xxzmc.mig\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
