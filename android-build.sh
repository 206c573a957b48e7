#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AAR libraries' classes on the class paths, and makes R,
# the resource APK and the test config that Robolectric reads with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/classes $T/test-classes $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
resources=() packages=()

unpack() { # the file that lists AARs, the folder that takes their classes
  local list aar dir jar
  IFS=: read -r -a list < "$1" || true
  for aar in "${list[@]}"; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ "$2" = $T/classes ] || continue
    if [ -d "$dir/res" ]; then
      rm -rf "$dir"/res/*-v[3-9][0-9]*
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
        s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      resources+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  done
}
unpack $T/aars.txt $T/classes
unpack $T/test-aars.txt $T/test-classes

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${resources[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.apk

# Each library's R inherits the app's fields, so the libraries' code finds its ids in one table.
R=$T/generated-sources/r/com/brararo/R.java
sed -i 's/public static final class/public static class/' $R
types=$(grep -o 'public static class [a-z]*' $R | cut -d' ' -f4)
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$package" = com.brararo ] && continue
  mkdir -p $T/generated-sources/r/${package//.//}
  { echo "package $package; public final class R {"
    for type in $types; do echo "  public static final class $type extends com.brararo.R.$type {}"; done
    echo "}"; } > $T/generated-sources/r/${package//.//}/R.java
done

cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.brararo
END
