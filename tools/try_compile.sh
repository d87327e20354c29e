#!/usr/bin/env bash
# Compiles the given .java/.kt files or folders against the last full build (SNAP, written by
# tools/fixpoint.py), pulling other sources from src/main/java, stubs/ and the generated R as needed.
# Prints the compilers' errors; exits non-zero if there are any. Writes only under $OUT.
#   tools/try_compile.sh src/main/java/com/foo stubs/com/bar/Baz.java
set -uo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
SNAP=${SNAP:-$ROOT/target/snap}
OUT=${OUT:-/tmp/try_compile.$$}
RGEN=${RGEN:-$SNAP/r}
rm -rf "$OUT"; mkdir -p "$OUT/k" "$OUT/j"
find "$@" -name '*.java' > "$OUT/java.txt"
find "$@" -name '*.kt' > "$OUT/kt.txt"
CP="$SNAP/kotlin:$SNAP/classes:$(cat "$SNAP/cp-test.txt")${EXTRA_CP:+:$EXTRA_CP}"
rc=0
if [ -s "$OUT/kt.txt" ]; then
  java -Xmx3g -Xss8m -cp "$(cat "$SNAP/kotlinc.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -nowarn -jvm-target 17 -language-version 1.9 -api-version 1.9 \
    -Xsuppress-version-warnings -Xnullability-annotations=@android.annotation:warn -cp "$CP" -d "$OUT/k" @"$OUT/kt.txt" @"$OUT/java.txt" || rc=1
fi
if [ -s "$OUT/java.txt" ] && [ $rc -eq 0 ]; then
  javac -J-Xmx3g -J-Xss8m -d "$OUT/j" -cp "$OUT/k:$CP" -sourcepath "$ROOT/src/main/java:$ROOT/stubs:$RGEN" \
    -implicit:none -proc:none -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 500 \
    -XDshould-stop.ifError=FLOW @"$OUT/java.txt" || rc=1
fi
[ $rc -eq 0 ] && echo "compiles"
exit $rc
