#!/usr/bin/env bash
# Runs JUnit test classes under Robolectric against the last full build (SNAP) and what
# tools/try_compile.sh left in $OUT, without a Maven build:
#   OUT=/tmp/mine tools/try_compile.sh src/main/java/com/foo src/test/java/com/foo
#   OUT=/tmp/mine tools/try_test.sh com.foo.FooTest
# APK: the resource apk to use (default target/resources.ap_; android_build.py with APK_OUT makes one).
set -uo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
SNAP=${SNAP:-$ROOT/target/snap}
OUT=${OUT:?set OUT to the folder that try_compile.sh wrote}
APK=${APK:-$ROOT/target/resources.ap_}
mkdir -p "$OUT/cfg/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lanmenix\n' \
  "$ROOT/src/main/AndroidManifest.xml" "$APK" > "$OUT/cfg/com/android/tools/test_config.properties"
java -Xmx3g -Xss8m -Drobolectric.usePreinstrumentedJars=false \
  -cp "$OUT/cfg:$OUT/j:$OUT/k:$SNAP/kotlin:$SNAP/classes:$(cat "$SNAP/cp-test.txt")${EXTRA_CP:+:$EXTRA_CP}" \
  org.junit.runner.JUnitCore "$@"
