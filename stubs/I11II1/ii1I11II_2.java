// Stand-in for OkHttp's callback under its renamed name.
package I11II1;

import java.io.IOException;

public interface ii1I11II_2 {

    // onFailure
    void iiI1i11(iiiiii1_2 call, IOException e);

    // onResponse
    void i1i1IIiI(iiiiii1_2 call, ii1I11 response) throws IOException;
}
