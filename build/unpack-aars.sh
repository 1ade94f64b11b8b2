#!/usr/bin/env bash
# Puts the AARs' classes on the class path (Maven leaves AARs off it) and runs Debian's aapt over the
# app's resources and the AARs' ones, making every R class (constant ids) and target/resources.ap_.
# Called by exec-maven-plugin in generate-sources; reads the AAR lists written by maven-dependency-plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
runtime=$(tr ':' '\n' < "$t/aars-runtime.txt" | sed '/^$/d')
tests=$(tr ':' '\n' < "$t/aars-test.txt" | sed '/^$/d')
res=() packages=()
unpack() { # $1 = aar, $2 = classes folder
  local aar=$1 dir="$t/aar/$(basename "$1" .aar)"
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt v1 rejects a few forms that newer AARs use: patch the unpacked copies.
    if [[ -d $dir/res ]]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$2"
  for j in "$dir"/libs/*.jar; do [[ -f $j ]] && unzip -qo "$j" -d "$2"; done
  if [[ $2 == "$t/classes" ]]; then
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    if [[ -s $dir/R.txt ]]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
  return 0
}
for a in $runtime; do unpack "$a" "$t/classes"; done
for a in $tests; do grep -qxF "$a" <<< "$runtime" || unpack "$a" "$t/test-classes"; done
rm -rf "$t/classes/META-INF/"*.SF "$t/classes/META-INF/"*.RSA "$t/classes/META-INF/"*.DSA
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
