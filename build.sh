#!/bin/sh
set -e
T=target
mvn -q dependency:copy-dependencies -DoutputDirectory=$T/lib
npm i -s --prefix $T @capacitor/android@3.9.0
C=$T/node_modules/@capacitor/android/capacitor/src/main
A=$T/lib/android-all-*.jar
S="-S $C/res" P=com.getcapacitor.android J=$T/lib/*:$T/classes
for a in $T/lib/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    J=$J:$d/classes.jar
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    [ -d $d/res ] && S="$S -S $d/res"
done
sed -i 's/<id name=/<item type="id" name=/g' $(find $T/lib -path '*/res/values*.xml')
mkdir -p $T/gen $T/classes
aapt package -f -m -M src/main/AndroidManifest.xml -A src/main/assets -A $C/assets $S --auto-add-overlay -I $A -F $T/app.ap_ -J $T/gen --extra-packages $P
rm $T/gen/org/mellenix/du/R.java
javac -nowarn -d $T/classes -cp $J $(find $C/java $T/gen src -name '*.java')
java -cp $J:src/test/resources org.junit.runner.JUnitCore org.mellenix.du.MainActivityTest
